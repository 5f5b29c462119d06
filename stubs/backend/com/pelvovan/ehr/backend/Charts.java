/*
 * Stand-in backend: patient search and chart history.
 */
package com.pelvovan.ehr.backend;

class Charts {

    static void register(StandInServer s) {
    }
}
