/*
 * Builds a java launch command line from JVM arguments, a class path, a main class, an optional
 * -server flag and application arguments, taking the JVM arguments from config when none are given
 * and letting Config derive the class path from cpArgs. The constructor composes everything into
 * the single string _cmd, which toString returns. exec splits that string back into words and
 * starts the process. run starts it, copies its standard output to System.out and uses a thread to
 * forward its error output, while main only prints the built command.
 */
package com.altevio.cosmos;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaCommand {

    private String _java;
    private String _jvmArgs;
    private String _cpArgs;
    private String _classPath;
    private String _classApp;
    private String _appArgs;
    private String _cmd;
    private String _asServer;

    /**
     * @param jvmArgs
     *            Args to java command, or null/empty to use UserInfo.JVMArgs from the config.
     * @param cpArgs
     *            Class path argument
     * @param classApp
     *            Class application name
     * @param asServer
     *            "YES" to set "-server" as first argument to java command
     * @param appArgs
     *            Application arguments
     */
    public JavaCommand(String jvmArgs, String cpArgs, String classApp, String asServer, String appArgs) {

        final Config config = Config.getInstance();

        // Set JVM args from parameter or if not from config
        _jvmArgs = (jvmArgs == null || jvmArgs.trim().length() == 0) ? config.getProperty("UserInfo", "JVMArgs")
                : jvmArgs;
        // A config without the JVMArgs property yields null, and the empty string keeps the text
        // "null" out of the command.
        if (_jvmArgs == null) _jvmArgs = "";
        
        _cpArgs = cpArgs;
        _classApp = classApp;

        // -server member
        _asServer = (asServer == null || asServer.trim().length() == 0 || !asServer.toUpperCase().equals("YES")) ? "" : "-server";
        
        _appArgs = appArgs;

        // Get Java name
        _java = "java";
        // When this property is unset or has no bin directory, the bare name "java" stays and is
        // resolved by the operating system's path lookup.
        final String javaHome = System.getProperty("env.java_home");
        if (javaHome != null) {
            final File javaBinDir = new File(javaHome, "bin");
            if (javaBinDir.exists() && javaBinDir.isDirectory()) {
                _java = new File(javaBinDir, "java").getAbsolutePath();
            }
        }

        // Get ClassPath
        _classPath = config.addCosmosClassPath(_cpArgs);

        // Set Java command
        _cmd = _quoted(_java) + // The commands
                " " + _asServer + " " + _jvmArgs + // JRE arguments
                " -cp " + _quoted(_classPath) + // Java classpath argument
                " " + _classApp + // Application to run
                " " + _appArgs; // Application arguments
    }

    /**
     * Quotes a value only if it still contains a space after trimming, so C:\Program Files\x
     * becomes "C:\Program Files\x". Leading or trailing spaces alone leave the value unchanged,
     * and null becomes empty.
     */
    private String _quoted(String str) {
        if (str == null) {
            return "";
        }
        if (str.trim().indexOf(" ") == -1) {
            return str;
        }
        return "\"" + str + "\"";
    }

    public String toString() {
        return _cmd;
    }

    public String getJava() {
        return _java;
    }

    public String getJvmArgs() {
        return _jvmArgs;
    }

    public String getClassPath() {
        return _classPath;
    }

    public String getApp() {
        return _classApp;
    }

    public String getAppArgs() {
        return _appArgs;
    }

    public Process exec() throws IOException {
        // one argument per word of the command line, a quoted piece being one argument
        ArrayList<String> args = new ArrayList<String>();
        // A match joins runs of non-space, non-quote characters with whole quoted sections, so a"b
        // c"d is one token and becomes ab cd once the quotes are stripped. The double spaces left
        // by an empty _asServer or _jvmArgs produce no empty arguments.
        Matcher m = Pattern.compile("(?:\"[^\"]*\"|[^\\s\"])+").matcher(_cmd);
        while (m.find()) args.add(m.group().replace("\"", ""));
        // The array form passes each argument straight to the process, with no shell in between.
        Process process = Runtime.getRuntime().exec(args.toArray(new String[0]));        
        return process;
    }

    public void run() {

        BufferedReader br = null;
        try {
            Process process = exec();
            // pass the error output on, so a full error pipe does not block the process
            final InputStream es = process.getErrorStream();
            // The stream is closed when copying ends, and a read failure simply ends the thread.
            new Thread() { public void run() { try (es) { es.transferTo(System.err); } catch (IOException e) {} } }.start();
            InputStream is = process.getInputStream();
            br = _getBufferedReader(is);
            
            // Brief pause before reading the process output
            try {Thread.sleep(10);} catch (InterruptedException e) {};
        } catch (Exception ex) {
            // A failed start is reported and run returns without reading any output.
            _err("Process error:" + ex.getMessage());
            return;
        }
        if (br != null) {
            try {
                String line;
                // This loop blocks until the process closes its output, and run returns no exit
                // status.
                while ((line = br.readLine()) != null) {
                    _pln(line);
                }
            } catch (IOException e) {
                _err("Read error:" + e.getMessage());
            } finally {
                try {br.close();} catch (IOException e) {};
            }
        }
    }

    /**
     * Returns null for a null stream, and run then skips reading. The reader decodes with the
     * platform default charset.
     */
    private static BufferedReader _getBufferedReader(InputStream is) {

        BufferedReader br = null;

        if (is != null) {
            try {
                InputStreamReader reader = new InputStreamReader(is);
                br = new BufferedReader(reader);
            } catch (Exception e) {
                _err(e.getMessage());
            }
        }

        return br;
    }

    /**
     * Prog arguments: 0=jvmArgs, 1=classpath, 2=class, 3=asServer, 4..=rest
     */
    public static void main(String[] args) {

        final Config config = Config.getInstance();
        if (!config.configIsOk()) {
            _err("CONFIG ERROR " + config.getLoadStatusMessage());
            // Exit code 666 marks a config load failure and 665 too few arguments.
            System.exit(666);
        }

        if (args.length < 3) {
            _pln("Arguments are: \"jvmArgs\" \"classpath\" class args");
            System.exit(665);
        }

        final String jvmArgs = args[0];
        final String cpArgs = args[1];

        final String classApp = args[2];
        final String asServer = args.length > 3 ? args[3] : null;

        String otherArgs = "";
        // Each argument from index 4 gets a leading space and is quoted if it contains a space, so
        // exec later keeps it as one argument.
        for (int i = 4; i < args.length; i++) {
            if (args[i].indexOf(' ') == -1) {
                otherArgs += " " + args[i];
            } else {
                otherArgs += " \"" + args[i] + "\"";
            }
        }

        JavaCommand cmd = new JavaCommand(jvmArgs, cpArgs, classApp, asServer, otherArgs);

        // Nothing is started here; the command text is only printed.
        _pln(cmd.toString());
    }

    private static String thisClassName() {
        return JavaCommand.class.getName();
    }

    private static String thisPackageName() {
        return JavaCommand.class.getPackage().getName();
    }

    private static void _pln(String str) {
        System.out.println(str);
    }

    private static void _eln(String str) {
        System.err.println(str);
    }

    /**
     * Produces lines such as "*** com.altevio.cosmos.JavaCommand:Read error:..." on System.err.
     */
    private static void _err(String msg) {
        _eln("*** " + thisClassName() + ":" + msg);
    }
}
