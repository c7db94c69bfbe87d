/*
 * Callback that consumes a process's standard output as buffered text lines.
 */
package org.gardavan.util.exec;

import java.io.BufferedReader;
import java.io.IOException;

public interface OutputParser {
	void parse(BufferedReader bufferedReader) throws IOException;
}
