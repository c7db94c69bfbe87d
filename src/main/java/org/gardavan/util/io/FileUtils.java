/*
 * Static file helpers. They search by a case-insensitive path suffix, split a file list into
 * fixed-size arrays and re-encode a text file. They also delete a directory tree through the
 * mutual recursion of deleteDir and clearDir, and read or write a whole file as bytes.
 */
package org.gardavan.util.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.gardavan.lang.util.BigDecimalUtils;

public abstract class FileUtils {

	private FileUtils() {
	}

	/**
	 *
	 * @param path
	 * @param ext
	 * @param recursion
	 *            true: 递归 false: 非递归
	 * @return
	 */
	public static List<File> searchFiles(final String path, String ext,
			boolean recursion) {
		List<File> fileList = new ArrayList<File>();
		try {
			File file = new File(path);
			if (!file.exists()) {
				// Collections.EMPTY_LIST is immutable, so callers must not add to a result that
				// may come from here or from the catch below.
				return Collections.EMPTY_LIST;
			}
			// 非递归模式，只查找一级文件
			if (!recursion) {
				nonRecursionSearchFiles(ext, fileList, file);
				return fileList;
			}
			// 如果为文件夹就递归查找文件，并把匹配文件添加到list集合中
			if (file.isDirectory()) {
				// Each child is searched recursively and its matches are checked again against
				// ext; directories themselves are never added, only files found beneath them.
				File[] files = file.listFiles();
				for (File f : files) {
					List<File> list = searchFiles(f.getPath(), ext, recursion);
					for (int j = 0; j < list.size(); j++) {
						if (isFileMeet(list.get(j), ext)) {
							fileList.add(list.get(j));
						}
					}
				}
			} else {
				// 如果不是文件夹，直接判断文件是否匹配
				if (isFileMeet(file, ext)) {
					fileList.add(file);
				}
			}
			return fileList;
		} catch (Exception e) {
			e.printStackTrace();
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * 非递归查找，只查找一级文件
	 *
	 * @param ext
	 * @param fileList
	 * @param file
	 */
	public static void nonRecursionSearchFiles(String ext,
			List<File> fileList, File file) {
		if (file.isFile() && isFileMeet(file, ext)) {
			fileList.add(file);
		} else if (file.isDirectory()) {
			for (File f : file.listFiles()) {
				// Only direct children that are plain files count; subdirectories are skipped.
				if (!f.isDirectory() && isFileMeet(f, ext)) {
					fileList.add(f);
				}
			}
		}
	}

	/**
	 * 判断文件是否匹配
	 *
	 * @param fileName
	 * @param ext
	 * @return
	 */
	public static boolean isFileMeet(File fileName, String ext) {
		// A null ext matches every path. The test is a case-insensitive suffix of the whole path,
		// so "dir/A.TXT" matches ".txt", and "txt" without a dot also matches "dir/notatxt".
		ext = null == ext ? "" : ext;
		return fileName.getPath().toLowerCase().endsWith(ext.toLowerCase());
	}

	/**
	 * 将一个大的文件集合中的文件分割为多个小的文件集合
	 *
	 * @param fileList
	 *            待缩减的大的文件集合
	 * @param length
	 *            子文件集合的大小
	 * @return
	 */
	public static File[][] syncopateFiles(List<File> fileList, final int length) {
		/*
		 * 求出总共需要划分的文件集合个数：如文件总个数为200 每个子集合保存100个 则需要划分为两个集合
		 */
		final int arrayNums = (int) Math.ceil(BigDecimalUtils.div(
				fileList.size(), length));
		// With 5 files and length 2, arrayNums is 3 and file 4 lands at row 2, column 0. The last
		// row is then trimmed below to 1 element. An empty list gives arrayNums 0 and an empty
		// outer array.
		File[][] files = new File[arrayNums][length];
		if (arrayNums == 0) {
			return files;
		}
		for (int i = 0; i < fileList.size(); i++) {
			int shang = (int) Math.floor(BigDecimalUtils.div(i, length));
			int yuShu = i % length;
			files[shang][yuShu] = fileList.get(i);
		}
		// Only the last row can be partly filled; it is cut at its first null so its length equals
		// the files it holds.
		File[] arrayfiles = files[arrayNums - 1];
		int i = 0;
		for (i = 0; i < length; i++) {
			if (arrayfiles[i] == null) {
				break;
			}
		}
		files[arrayNums - 1] = Arrays.copyOf(arrayfiles, i);
		return files;
	}

	/**
	 * 修改文件编码
	 *
	 * @param srcFile
	 * @param destfile
	 * @param oldCharset
	 * @param newCharset
	 * @throws Exception
	 */
	public static void changeFileCharset(String srcFile, String destfile,
			String oldCharset, String newCharset) throws Exception {
		// 创建输入输出流
		BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(srcFile), oldCharset));
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(destfile), newCharset));
		String str = "";
		// 循环读取
		while ((str = in.readLine()) != null) {
			out.write(str);
			out.write("\n");
		}
		// 刷新流
		out.flush();
		// 关闭流
		in.close();
		out.close();
	}

	/**
	 * 删除目录及其下内容
	 *
	 * @param dir
	 * @return
	 */
	public static boolean deleteDir(File dir) {
		// Contents go first because File.delete fails on a non-empty directory; the first failure
		// is returned at once, leaving the remaining entries in place.
		if (dir.isDirectory()) {
			boolean flag = clearDir(dir);
			if (flag == false) {
				return flag;
			}
		}
		return dir.delete();
	}

	/**
	 * 清除目录下文件内容
	 *
	 * @param dir
	 * @return
	 */
	public static boolean clearDir(File dir) {
		// A path that is not a directory counts as already cleared.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 从文件读取流
	 *
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public static byte[] readFromFile(String fileName) throws IOException {
		InputStream in = null;
		ByteArrayOutputStream out = null;

		// Reads the whole file into memory in 2048-byte chunks; only the file stream needs
		// closing, since closing a ByteArrayOutputStream has no effect.
		try {
			in = new FileInputStream(fileName);

			out = new ByteArrayOutputStream(2048);
			byte[] cache = new byte[2048];
			int nRead = 0;
			while ((nRead = in.read(cache)) != -1) {
				out.write(cache, 0, nRead);
			}
			return out.toByteArray();
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * 将数据流写入到文件
	 *
	 * @param data
	 * @param fileName
	 * @throws IOException
	 */
	public static void writeToFile(byte[] data, String fileName)
			throws IOException {
		OutputStream out = null;

		try {
			// Creates the file or truncates an existing one before writing all of data.
			out = new FileOutputStream(fileName);
			out.write(data);
		} finally {
			if (out != null)
				out.close();
		}
	}
}
