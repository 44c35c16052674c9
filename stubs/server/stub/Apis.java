/* Stub server: registers each area's endpoints. */
package stub;

final class Apis {
    static void registerAll() {
        StartApi.register();
        MineApi.register();
    }
}
