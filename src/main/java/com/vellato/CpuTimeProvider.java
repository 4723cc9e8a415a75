package com.vellato;

import java.util.Set;

/**
 * Gives the CPU time used so far by a set of processes.
 */
public interface CpuTimeProvider {

    /** The summed CPU time of the pids, in milliseconds; pids that can't be read count 0. */
    long getCpuTime(Set<Integer> pids);
}
