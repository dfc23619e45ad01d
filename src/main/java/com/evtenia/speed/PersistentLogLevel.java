/*
 * Keeps the client's log level in private shared preferences and, in debuggable builds, lets a
 * local tool change it over a loopback socket. getLogLevel has to run first, because it starts the
 * listener thread and assigns the prefs field that saveLogLevel writes to. A command read by
 * handleClient goes to saveLogLevel, which clamps the number with toLogLevel, stores the ordinal
 * and applies the level to EvteNiaClient at once.
 */
package com.evtenia.speed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Scanner;

public class PersistentLogLevel {
    private static SharedPreferences prefs;

    private static int saveLogLevel(int level) {
        PZLogLevel logLevel = toLogLevel(level);
        prefs.edit().putInt("log_level", logLevel.ordinal()).apply();

        EvteNiaClient.setLogLevel(logLevel);
        // Returns the ordinal actually stored, which differs from the request when the request was
        // out of range, so the reply shows the applied level.
        return logLevel.ordinal();
    }

    private static PZLogLevel toLogLevel(int level) {
        PZLogLevel logLevel;

        final PZLogLevel[] possibleLevels = PZLogLevel.values();

        // Valid input is an ordinal from 0 to values().length - 1; anything else, such as -1 or
        // 99, falls back to pzlogDEBUG.
        if ((level >= 0) && (level < possibleLevels.length)) {
            logLevel = possibleLevels[level];
        } else {
            logLevel = PZLogLevel.pzlogDEBUG;
        }
        return logLevel;
    }

    static PZLogLevel getLogLevel(Context applicationContext) {
        // The loopback port takes commands from any app on the device, so it is opened only in a
        // debuggable build.
        if ((applicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            startRemoteControl();
        }
        prefs = applicationContext.getSharedPreferences("EvteNiaClient", Context.MODE_PRIVATE);
        if (prefs.contains("log_level")) {
            int logLevelAsInt = prefs.getInt("log_level", PZLogLevel.pzlogDEBUG.ordinal());
            // A stored value still passes through toLogLevel, so an out-of-range ordinal also
            // yields pzlogDEBUG.
            return toLogLevel(logLevelAsInt);
        } else {
            return PZLogLevel.pzlogDEBUG;
        }
    }

    private static String describeLogLevels() {
        final StringBuilder message = new StringBuilder();
        // Builds one "ordinal: name" line per level, which are the numbers a SET command accepts.
        for (PZLogLevel level : PZLogLevel.values()) {
            message.append(level.ordinal());
            message.append(": ");
            message.append(level.toString());
            message.append('\n');
        }
        return message.toString();
    }

    private static void startRemoteControl() {
        final Runnable singleClient = new Runnable() {
            @Override
            public void run() {
                try {
                    final InetAddress localhost = InetAddress.getLoopbackAddress();
                    Log.d("PERSISTENT_LOG_LEVEL", "binding to " + localhost.getHostAddress() + ":65000");
                    // Binds port 65000 on the loopback address only, with a backlog of 10; exactly
                    // one client is accepted and then the socket is closed, so each start serves a
                    // single command.
                    final ServerSocket serverSocket = new ServerSocket(65000, 10, localhost);
                    try {
                        Log.d("PERSISTENT_LOG_LEVEL", "listening");
                        final Socket client = serverSocket.accept();
                        try {
                            final SocketAddress remote = client.getRemoteSocketAddress();
                            if (remote instanceof InetSocketAddress) {
                                // A peer whose address differs from the loopback address is
                                // dropped without a reply.
                                if (((InetSocketAddress) remote).getAddress().equals(localhost) == false) {
                                    Log.d("PERSISTENT_LOG_LEVEL", "rejected");
                                    return;
                                }
                            } else {
                                Log.d("PERSISTENT_LOG_LEVEL", "unsupported socket address");
                                return;
                            }

                            Log.d("PERSISTENT_LOG_LEVEL", "connected");
                            handleClient(client);
                        } finally {
                            client.close();
                        }
                    } finally {
                        serverSocket.close();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };

        final Thread remoteControlThread = new Thread(singleClient);
        remoteControlThread.start();
    }

    private static void handleClient(Socket client) throws IOException {
        final Scanner scanner = new Scanner(client.getInputStream());
        // Only the first line is read; if the peer closes without sending a line, nextLine throws
        // and the thread's catch handles it.
        final String command = scanner.nextLine();
        final String[] splitCommand = command.split(" ");

        // The verb is case-insensitive, so "set 3" matches; because the split is on single spaces,
        // "SET  3" yields three tokens and gets the usage text.
        switch (splitCommand[0].toUpperCase()) {
            case "SET":
                if (splitCommand.length == 2) {
                    final int level = Integer.parseInt(splitCommand[1]);
                    final int adjustedLevel = saveLogLevel(level);
                    client.getOutputStream().write(("log level " + adjustedLevel + " applied\n").getBytes());
                    return;
                }
                // A SET without exactly one argument falls through to the usage text, just as HELP
                // does.
                break;

            case "HELP":
                break;

            default:
                // Unknown verbs get no reply, and the caller then closes the socket.
                return;
        }

        final String message =
                "Usage: SET <level>\n" +
                "where 'level' is one of the following:\n" +
                describeLogLevels() +
                "and any invalid value of log level will default to level 5.\n";
        client.getOutputStream().write(message.getBytes());
    }
}
