/*
 * Background worker that samples the top command once per process call and publishes this app's
 * CPU percent and resident memory through static atomic counters that any thread can read.
 * getCycleInterval returns 3000 ms to AbstractBaseThread. Column positions come from top's header
 * line; on API 26 and later the command is limited to this pid and fixed column indexes are used.
 * CPU is divided by the core count, and memory is turned into bytes from an m or k suffix. Log
 * output is limited to one cycle every 20 seconds.
 */
package com.ixnodor.agent.app.util;

import android.os.Build;

import com.ixnodor.agent.app.base.AbstractBaseThread;
import com.ixnodor.agent.app.log.CLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CpuMemMonitor extends AbstractBaseThread {

    /**
     * Latest CPU percent per core, truncated to an int; 0 until the first successful parse. It is
     * static, so all instances and readers share it.
     */
    private static AtomicInteger cpuUsedPercent = new AtomicInteger(0);

    /**
     * Latest resident memory in bytes; 0 until the first value with an m or k suffix is parsed.
     */
    private static AtomicInteger memUsed = new AtomicInteger(0);

    /**
     * Clamped to at least 1, so the CPU division in process cannot divide by zero.
     */
    private int cpuCores = 1;

    /**
     * Starting at 0 makes the first cycle log.
     */
    private long startTime = 0;

    /**
     * The reader and process are fields so the finally block can close what the try opened and
     * clear them for the next cycle.
     */
    private BufferedReader br = null;

    private Process p = null;

    public CpuMemMonitor(String name) {
        super(name);
        cpuCores = Runtime.getRuntime().availableProcessors();
        if (cpuCores <= 0) {
            cpuCores = 1;
        }
    }

    public static int getCpuUsedPercent() {
        return cpuUsedPercent.get();
    }

    public static int getMemUsed() {
        return memUsed.get();
    }

    @Override
    public long getCycleInterval() {
        return 3000;
    }

    @Override
    public boolean process() throws Exception {
        try {
            // log the parsed values at most every 20 seconds
            boolean canPrint = (System.currentTimeMillis() - startTime) > (20 * 1000);
            if (canPrint) {
                startTime = System.currentTimeMillis();
            }
            List cmdList = new ArrayList();
            cmdList.add("top");
            cmdList.add("-n");
            cmdList.add("1");
            // This pid is matched against the first field of each row to find this app's line.
            int pid = android.os.Process.myPid();
            // On O and later, "-p pid" limits top's output to this process.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                cmdList.add("-p");
                cmdList.add(pid + "");
            }
            p = new ProcessBuilder(cmdList).start();
            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String readStr = "";
            int cpuIndex = -1;
            int memIndex = -1;
            while ((readStr = br.readLine()) != null) {
                String temp[] = readStr.trim().split("\\s+");
                // The header search runs on each line until both indexes are known; after that it
                // is skipped.
                if (cpuIndex == -1 || memIndex == -1) {
                    for (int i = 0; i < temp.length; i++) {
                        String value = temp[i];
                        // On O and later, seeing the labels sets the fixed indexes 5 and 8 rather
                        // than the labels' own positions; earlier versions use where CPU% and RSS
                        // appear in the header.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (value.equals("RES")) {
                                memIndex = 5;
                            } else if (value.equals("S[%CPU]")) {
                                cpuIndex = 8;
                            }
                        } else {
                            if (value.equals("CPU%")) {
                                cpuIndex = i;
                            } else if (value.equals("RSS")) {
                                memIndex = i;
                            }
                        }
                    }
                    // When logging is allowed, this logs the line on which the CPU column is
                    // found, plus any later lines scanned while the memory column is still
                    // unknown.
                    if (cpuIndex != -1) {
                        if (canPrint) {
                            CLog.i(readStr);
                        }
                    }
                }
                if (temp.length > 0 && temp[0].equals(pid + "")) {
                    if (canPrint) {
                        CLog.i(readStr);
                    }
                    // The "%" is stripped, the value divided by the core count and the result
                    // truncated: "50%" on 4 cores gives 12.5, stored as 12.
                    if (cpuIndex != -1 && temp.length > cpuIndex) {
                        String cpuUsed = temp[cpuIndex];
                        cpuUsed = cpuUsed.replace("%", "");
                        float cpuUsedPer = Float.parseFloat(cpuUsed);
                        cpuUsedPercent.set((int) (cpuUsedPer / cpuCores));
                        if (canPrint) {
                            CLog.i("CPU Percent = [%s], Parse Percent = [%s], CPU Cores = [%s]", cpuUsed, cpuUsedPercent.get(), cpuCores);
                        }
                    }
                    if (memIndex != -1 && temp.length > memIndex) {
                        // Only m and k suffixes are converted; any other unit leaves memUsed
                        // unchanged. "120M" gives 125829120 bytes and "2048K" gives 2097152. A
                        // decimal such as "1.5m" fails parseInt and drops to the catch.
                        String mem = temp[memIndex].trim().toLowerCase();
                        if (mem.endsWith("m")) {
                            String memM = mem.replace("m", "");
                            memUsed.set(Integer.parseInt(memM) * 1024 * 1024);
                            if (canPrint) {
                                CLog.i("MEM Used M = [%s]M", memM);
                            }
                        } else if (mem.endsWith("k")) {
                            String memK = mem.replace("k", "");
                            memUsed.set(Integer.parseInt(memK) * 1024);
                            if (canPrint) {
                                CLog.i("MEM Used K = [%s]KB", memK);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and the cycle still returns true. The process and reader are
            // closed in the finally block.
            CLog.w("Exception = ", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignored) {
                }
                br = null;
            }
            if (p != null) {
                p.destroy();
                p = null;
            }
        }
        return true;
    }

}
