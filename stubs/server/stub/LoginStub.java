package stub;

/** Server stand-in paths of the login part (see StubServer). */
class LoginStub {

    static void register() {
    }
}
