// Stand-in for an outside string-protection runtime that is not served. The analytics device
// record sends probe() as a plain int; this stand-in supplies no key and answers 0.
package com.app.core.system.probe;

public final class StringTables {

    private StringTables() {
    }

    public static int probe() {
        return 0;
    }
}
