/* Stub server: registers each area's endpoints. */
package stub;

/**
 * Registration runs in this fixed order, which matters where two areas route one name, as
 * ContentApi and HomeApi both route chancates.do.
 */
final class Apis {
    static void registerAll() {
        StartApi.register();
        ContentApi.register();
        HomeApi.register();
        SearchApi.register();
        ArticleApi.register();
        MineApi.register();
        UserApi.register();
        WebApi.register();
        OldApi.register();
    }
}
