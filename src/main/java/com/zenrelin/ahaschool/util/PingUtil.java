package com.zenrelin.ahaschool.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the system ping against one host for the network diagnosis. It blocks for up to the
 * ping deadline, so call it off the main thread.
 */
public class PingUtil {

    private static final int PING_COUNT = 3;
    private static final int PING_DEADLINE_SECONDS = 5;

    // "PING host (1.2.3.4) 56(84) bytes of data."
    private static final Pattern IP_PATTERN = Pattern.compile("^PING\\s+\\S+\\s+\\(([^)]+)\\)");
    // "3 packets transmitted, 3 received, 0% packet loss, time 2003ms"
    private static final Pattern STATISTICS_PATTERN = Pattern.compile("\\d+ packets transmitted.*");
    // "rtt min/avg/max/mdev = 10.1/12.3/15.2/2.0 ms" (or "round-trip min/avg/max")
    private static final Pattern RTT_PATTERN = Pattern.compile("min/avg/max\\S*\\s*=\\s*[\\d.]+/([\\d.]+)/");

    /**
     * Pings host and returns three entries: [0] the result (ping's packet statistics line, or
     * the reason it failed), [1] the IP ping resolved the host to ("" if none), [2] the average
     * round-trip time such as "12.3ms" ("" without replies). Only host is contacted.
     */
    public static String[] getPingResultForEvent(String host) {
        String[] result = new String[]{"", "", ""};
        if (TextUtils.isEmpty(host)) {
            result[0] = "fail: empty host";
            return result;
        }
        Process process = null;
        StringBuilder output = new StringBuilder();
        try {
            process = new ProcessBuilder("ping", "-c", String.valueOf(PING_COUNT), "-w", String.valueOf(PING_DEADLINE_SECONDS), host)
                    .redirectErrorStream(true)
                    .start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            String lastLine = "";
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                lastLine = line;
                Matcher ipMatcher = IP_PATTERN.matcher(line);
                if (ipMatcher.find()) {
                    result[1] = ipMatcher.group(1);
                }
                Matcher statisticsMatcher = STATISTICS_PATTERN.matcher(line);
                if (statisticsMatcher.find()) {
                    result[0] = statisticsMatcher.group();
                }
                Matcher rttMatcher = RTT_PATTERN.matcher(line);
                if (rttMatcher.find()) {
                    result[2] = rttMatcher.group(1) + "ms";
                }
            }
            reader.close();
            int exitCode = process.waitFor();
            if (TextUtils.isEmpty(result[0])) {
                // No statistics, e.g. an unknown host: report what ping printed last.
                result[0] = "fail(" + exitCode + "): " + lastLine;
            }
        } catch (Exception e) {
            LogUtil.logError("ping " + host, e);
            result[0] = "fail: " + e.getMessage();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        LogUtil.logNet("ping " + host + "\n" + output);
        return result;
    }
}
