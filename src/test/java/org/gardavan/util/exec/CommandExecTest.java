/*
 * Runs shell commands through CommandExec and checks both the exit code and the lines an
 * OutputParser reads from the command's output. It then checks that OutputStreamMonitor passes
 * each line of a stream to its listener.
 */
package org.gardavan.util.exec;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.gardavan.util.io.OutputStreamMonitor;
import org.junit.jupiter.api.Test;

class CommandExecTest {

    @Test
    void runsACommandAndReadsItsOutput() throws Exception {
        List<String> lines = new ArrayList<String>();
        // The parser reads lines until the reader ends, adding each one to lines.
        OutputParser parser = reader -> {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        };
        // The semicolon and quotes are shell syntax, so the command is expected to run through a
        // shell.
        Process process = CommandExec.exec("echo hello; echo 'big world'", parser);
        assertEquals(0, process.waitFor());
        assertEquals(Arrays.asList("hello", "big world"), lines);

        lines.clear();
        assertEquals(0, CommandExec.exec("ls -d /tmp", parser).waitFor());
        assertEquals(Arrays.asList("/tmp"), lines);
        // The exit code passes through unchanged, and a null parser is accepted.
        assertEquals(3, CommandExec.exec("exit 3", null).waitFor());
        assertThrows(IllegalArgumentException.class, () -> CommandExec.exec("", parser));
    }

    @Test
    void monitorHandsOnEachLine() throws Exception {
        OutputStreamMonitor monitor = new OutputStreamMonitor(
                new ByteArrayInputStream("one\ntwo\n".getBytes(StandardCharsets.UTF_8)));
        List<String> lines = new ArrayList<String>();
        monitor.setOutputListener(lines::add);
        monitor.start();
        // The monitor runs as its own thread, and the timed join bounds the wait. Its lines arrive
        // without their line ends.
        monitor.join(5000);
        assertEquals(Arrays.asList("one", "two"), lines);
    }
}
