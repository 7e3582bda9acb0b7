/*
 * Part of the replacement of the store's server (see StubServer): sub-vendor accounts.
 */
package stubserver;

public class SubVendorsApi {

    static void register(StubServer server) {
    }
}
