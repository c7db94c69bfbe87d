/*
 * Runs a command line through bash -c, optionally prefixed with sudo -S and fed a password on
 * standard input, and passes the command's standard output to an OutputParser before returning the
 * Process.
 */
package org.gardavan.util.exec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.apache.commons.lang3.Validate;

public abstract class CommandExec {
	public static Process exec(String command, OutputParser outputParser)
			throws IOException {
		return exec(command, outputParser, null);
	}

	public static Process exec(String command, OutputParser outputParser,
			String sudoPassword) throws IOException {
		Validate.notEmpty(command, "command is empty!");
		Runtime run = Runtime.getRuntime();
		String[] commands;
		if (sudoPassword != null) {
			// For example, "ls /root" becomes "sudo -S ls /root", which bash runs as one line.
			command = String.format("sudo -S %s", command);
		}
		commands = new String[] { "/bin/bash", "-c", command };
		Process p = run.exec(commands);
		if (sudoPassword != null) {
			// sudo -S reads the password from standard input
			OutputStream stdin = p.getOutputStream();
			stdin.write((sudoPassword + "\n").getBytes());
			// Closing stdin gives the command end of file after the password line.
			stdin.close();
		}
		if (outputParser != null) {
			BufferedReader bf = new BufferedReader(new InputStreamReader(
					p.getInputStream()));
			// parse runs on the calling thread and blocks while it reads; standard error is not
			// read here, and the returned Process may still be running.
			outputParser.parse(bf);
		}
		return p;
	}
}
