/*
 * Robolectric tests of the feedback screen and the two share screens. On OpinionActivity, blank
 * input must be refused with a toast. Eleven submissions must each appear at the top of the list,
 * which then shows one page of ten rows, and clicking the footer must load the oldest entry. On
 * SCShareActivity, one row must open a chooser whose send text contains the app link, and another
 * must open a QR screen whose bitmap, decoded with ZXing, gives the same link.
 */
package com.eldero.android.product.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.model.OpinionItem;
import com.eldero.android.product.base.sichuan.gerenzhongxin.share.SCShareActivity;
import com.eldero.android.product.base.sichuan.gerenzhongxin.share.ShareErweimaActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAndShareTest {

    @Before
    public void setUp() {
        // The feedback list loads from and submits to the stub, so the stub is started before
        // every test.
        TestSupport.startStub();
    }

    /**
     * Counts only data rows; for example, an adapter of 12 with one header and one footer gives 12
     * − 1 − 1 = 10.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Offsets by the header count, so i = 0 is the first data row and not a header.
     */
    private static OpinionItem row(ListView list, int i) {
        return (OpinionItem) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
    }

    /**
     * The text has to be set before the click because the confirm button reads the field; the
     * result arrives later, so callers wait for it.
     */
    private static void submit(OpinionActivity activity, String content) {
        ((EditText) activity.findViewById(R.id.et_opinion)).setText(content);
        activity.findViewById(R.id.queding).performClick();
    }

    @Test
    public void feedbackIsRefusedWhenEmptyElseSubmittedThenListedNewestFirstAndPaged() {
        OpinionActivity opinion = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        ListView list = opinion.findViewById(R.id.infolist);
        // The wait lets the initial load land, so the baseline count is not taken before rows
        // arrive.
        TestSupport.settle(300);
        int before = rows(list);

        // Whitespace-only input must count as empty: the refusal toast is shown and no row is
        // added.
        submit(opinion, "   ");
        assertEquals("您还没有输入内容", ShadowToast.getTextOfLatestToast());
        TestSupport.settle(300);
        assertEquals(before, rows(list));

        // Eleven submissions is one more than a page, which makes the paging at the end
        // observable.
        for (int i = 1; i <= 11; i++) {
            submit(opinion, "建议" + i);
            int n = i;
            // Each loop waits until its own entry sits at row 0, which checks newest-first order
            // and keeps submissions from overlapping.
            assertTrue(TestSupport.waitFor(() -> rows(list) > 0 && ("建议" + n).equals(row(list, 0).getContent()), 5000));
        }
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // After a successful submit the input field must be cleared.
        assertEquals("", ((EditText) opinion.findViewById(R.id.et_opinion)).getText().toString());
        // Eleven entries exist but only ten are shown, one page.
        assertEquals(10, rows(list));

        // the list's footer loads the next page, after the last row's time
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // The next page must start with the oldest entry, so "建议1" lands at data index 10, right
        // after the first ten.
        assertTrue(TestSupport.waitFor(() -> rows(list) >= 11, 5000));
        assertEquals("建议1", row(list, 10).getContent());
    }

    @Test
    public void theAppIsSharedThroughTheChooserAndAsAQrCodeOfItsLink() throws Exception {
        SCShareActivity share = Robolectric.buildActivity(SCShareActivity.class).setup().get();
        // This row must start a chooser; the actual send intent travels inside it as EXTRA_INTENT.
        share.findViewById(R.id.relativeLayout_02).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://203.0.113.10/jmportal/app/fx/fx/index.html"));

        // The QR row's intent is captured and used to build ShareErweimaActivity, so its extras
        // reach the QR screen as the app passes them.
        share.findViewById(R.id.relativeLayout_05).performClick();
        Intent qr = shadowOf(share).getNextStartedActivity();
        ShareErweimaActivity code = Robolectric.buildActivity(ShareErweimaActivity.class, qr).setup().get();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.erweima_img)).getDrawable()).getBitmap();
        // getPixels fills the array row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // QRCodeReader.decode throws a checked exception when no code is found, which fails the
        // test; that is why the method declares throws Exception.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("http://203.0.113.10/jmportal/app/fx/fx/index.html", text);
    }
}
