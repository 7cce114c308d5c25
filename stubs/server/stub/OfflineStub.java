package stub;

/** Server stand-in paths of the offline part (see StubServer). */
class OfflineStub {

    static void register() {
    }
}
