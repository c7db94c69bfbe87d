/*
 * Converts non-negative longs to and from base-62 strings, most significant digit first, using a
 * default alphabet or a 62-character one given to the constructor. Encoding sizes the output with
 * allocBytes and fills it from the right. Decoding looks each byte up with getIndex and
 * accumulates the value. learnCodeTable rebuilds an alphabet from sample strings whose numbers are
 * known, using the same digit split in calcIndexes.
 */
package org.gardavan.util.coder;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;

public class Base62 {
	private static byte[] codeTable = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.getBytes();
	private byte[] customCodeTable = codeTable;

	public Base62(String codeTable) {
		Validate.notEmpty(codeTable, "codeTable is empty!");
		// The length is counted in chars, while the table is stored as the bytes of getBytes.
		if (codeTable.length() != 62) {
			throw new IllegalArgumentException("Invalid code table!");
		}
		customCodeTable = codeTable.getBytes();
	}

	public static String encodeBase62(long num) {
		return encodeBase62(num, codeTable);
	}

	protected static String encodeBase62(long num, byte[] codeTable) {
		// Example with the default table: 125 = 2*62 + 1, so allocBytes gives 2 bytes, the loop
		// writes index 1 then index 2, and the result is "21"; 0 gives "0".
		Validate.isTrue(num >= 0, "num is negative!");
		byte[] bytes = allocBytes(num);
		int i = bytes.length - 1;
		while (i >= 0) {
			int inx = (int) (num % 62L);
			num /= 62L;
			bytes[i--] = codeTable[inx];
		}
		return new String(bytes);
	}

	protected static byte[] allocBytes(long num) {
		// number of base62 digits needed for num
		int size = 1;
		for (long rest = num / 62L; rest > 0; rest /= 62L) {
			size++;
		}
		return new byte[size];
	}

	public static long decodeBase62(String data) {
		return decodeBase62(data.getBytes(), codeTable);
	}

	protected static long decodeBase62(byte[] data, byte[] codeTable) {
		// An empty input decodes to 0, and each valid byte shifts the value one base-62 digit
		// left.
		long num = 0L;

		for (int i = 0; i < data.length; i++) {
			int inx = getIndex(data[i], codeTable);
			if (inx == -1) {
				throw new IllegalArgumentException("Invalid base62 data!");
			}
			num = num * 62L + inx;
		}
		return num;
	}

	/**
	 * Linear search that returns the first matching position, or -1 if the byte is absent.
	 */
	protected static int getIndex(byte byt, byte[] codeTable) {
		for (int i = 0; i < codeTable.length; i++) {
			if (codeTable[i] == byt) {
				return i;
			}
		}
		return -1;
	}

	public String encode(long num) {
		return encodeBase62(num, customCodeTable);
	}

	public long decode(String data) {
		return decodeBase62(data.getBytes(), customCodeTable);
	}

	/**
	 * Each sample's characters take the digit indexes of its number, and the positions no sample
	 * fixes get the default table's unused characters in order.
	 */
	public static String learnCodeTable(Map<String, Long> dataMap) {
		// Each sample string is mapped to its number's digit indexes, most significant first.
		Map<String, int[]> inxMap = codeIndexMap(dataMap);
		byte[] table = new byte[62];
		for (Map.Entry<String, int[]> entry : inxMap.entrySet()) {
			byte[] sample = entry.getKey().getBytes();
			int[] indexes = entry.getValue();
			for (int i = 0; i < indexes.length; i++) {
				// Samples are aligned at their right end; leading characters beyond the number's
				// digit count are ignored. If samples disagree on a position, the map's iteration
				// order decides which one is kept.
				table[indexes[i]] = sample[sample.length - indexes.length + i];
			}
		}
		// A zero byte marks a position no sample set. Example: sample "ba" with number 62 gives
		// indexes [1,0], so table[1]='b' and table[0]='a'; position 2 then gets '0', the first
		// default character not already in the table.
		int next = 0;
		for (int i = 0; i < table.length; i++) {
			if (table[i] != 0) {
				continue;
			}
			// Skips default characters already placed, so each character appears in the table at
			// most once.
			while (getIndex(codeTable[next], table) != -1) {
				next++;
			}
			table[i] = codeTable[next++];
		}
		return new String(table);
	}

	protected static Map<String, int[]> codeIndexMap(Map<String, Long> dataMap) {
		Map<String, int[]> inxMap = new HashMap<String, int[]>();
		for (Map.Entry<String, Long> entry : dataMap.entrySet()) {
			int[] indexes = calcIndexes(entry.getValue());
			inxMap.put(entry.getKey(), indexes);
		}
		return inxMap;
	}

	/**
	 * Same digit split as encodeBase62, but it returns the digit indexes instead of mapping them
	 * to characters.
	 */
	protected static int[] calcIndexes(long num) {
		int[] indexes = allocIndexes(num);
		int i = indexes.length - 1;
		while (i >= 0) {
			int inx = (int) (num % 62L);
			num /= 62L;
			indexes[i--] = inx;
		}
		return indexes;
	}

	protected static int[] allocIndexes(long num) {
		// number of base62 digits needed for num
		int size = 1;
		for (long rest = num / 62L; rest > 0; rest /= 62L) {
			size++;
		}
		return new int[size];
	}
}
