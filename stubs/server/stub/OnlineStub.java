package stub;

/** Server stand-in paths of the online part (see StubServer). */
class OnlineStub {

    static void register() {
    }
}
