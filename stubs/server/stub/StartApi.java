/* Stub server: the start's endpoints (channels, version, splash). */
package stub;

final class StartApi {
    static void register() {
        StubServer.route("first.do", req -> StubServer.data("first.json"));
    }
}
