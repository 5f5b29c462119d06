/*
 * Stand-in backend: hospital rounds, facesheets.
 */
package com.pelvovan.ehr.backend;

class Rounds {

    static void register(StandInServer s) {
    }
}
