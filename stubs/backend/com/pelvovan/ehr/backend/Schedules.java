/*
 * Stand-in backend: the day's schedule, its filters and rooming.
 */
package com.pelvovan.ehr.backend;

class Schedules {

    static void register(StandInServer s) {
    }
}
