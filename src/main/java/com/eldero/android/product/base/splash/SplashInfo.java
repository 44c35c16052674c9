/*
 * Plain holder that the parser named in @HttpResponse fills through the setters; callers read back
 * the sign-in type and the picture list. Fields stay null until their setter is called.
 */
package com.eldero.android.product.base.splash;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * The splash.do reply: its flag, the sign-in type (logintype) and the ad pictures.
 */
@HttpResponse(parser = SplashResponseParser.class)
public class SplashInfo {
    private String flag;
    private String logintype;
    private String overall;
    /**
     * Null until setPics is called; getPics hands back the stored list itself.
     */
    private List<Pic> pics;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }

    /**
     * One entry of the picture list; of its three strings, only pic can be read back.
     */
    public static class Pic {
        private String pic;
        private String text;
        private String link;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
