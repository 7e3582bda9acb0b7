/*
 * Part of the replacement of the store's server (see StubServer): shop followers and brands.
 */
package stubserver;

public class FollowersBrandsApi {

    static void register(StubServer server) {
    }
}
