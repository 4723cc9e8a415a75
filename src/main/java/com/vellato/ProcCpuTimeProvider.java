package com.vellato;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Set;

/**
 * The app's CpuTimeProvider: reads user and system time of each pid from /proc/PID/stat.
 */
public class ProcCpuTimeProvider implements CpuTimeProvider {

    /** /proc counts in clock ticks of 1/100 s (USER_HZ) on Linux and Android. */
    private static final long MS_PER_TICK = 10;

    @Override
    public long getCpuTime(Set<Integer> pids) {
        long ticks = 0;
        for (int pid : pids) {
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"))) {
                String line = reader.readLine();
                // The name in brackets may hold spaces, so fields are counted after its ')':
                // state is the first, utime the 12th and stime the 13th.
                String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
                ticks += Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
            } catch (IOException | RuntimeException e) {
                // The process is gone or its entry can't be read.
            }
        }
        return ticks * MS_PER_TICK;
    }
}
