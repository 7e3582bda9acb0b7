/*
 * Part of the replacement of the store's server (see StubServer): quotations.
 */
package stubserver;

public class QuotationsApi {

    static void register(StubServer server) {
    }
}
