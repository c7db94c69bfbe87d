/*
 * A thread that drains a stream line by line and hands each line to a listener, which prints to
 * System.out by default. Set the listener before calling start; with a null listener, lines are
 * read and then discarded.
 */
package org.gardavan.util.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OutputStreamMonitor extends Thread {
	protected BufferedReader bufferedReader;

	protected OutputListener outputListener = new OutputPrinter();

	public OutputStreamMonitor(InputStream inputStream) {
		bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
	}

	public void run() {
		String line = null;

		try {
			// Ends quietly at end of stream or on a read error; in both cases the reader, and with
			// it the given stream, is then closed.
			while ((line = bufferedReader.readLine()) != null) {
				if (outputListener != null) {
					outputListener.onOutputLine(line);
				}
			}
		} catch (IOException e) {
		}
		try {
			bufferedReader.close();
		} catch (IOException e) {
		}
	}

	public void setOutputListener(OutputListener outputListener) {
		this.outputListener = outputListener;
	}

	public interface OutputListener {
		void onOutputLine(String line);
	}

	protected static class OutputPrinter implements OutputListener {

		@Override
		public void onOutputLine(String line) {
			System.out.println(line);
		}
	}
}
