package org.gardavan.util.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.gardavan.base.exceptions.DydkException;

/**
 * 提供从标准格式XML文档的输入流导入对象的接口
 */
public interface StreamFormatable {
    /**
     * 从输入流导入对象
     * 
     * @param in
     *            输入流
     * @throws DydkException
     *             如果出现异常，抛出此异常
     */
    void importObject(InputStream in) throws DydkException, IOException;

    /**
     * 从对象导出到 标准格式XML文档的输出流
     * 
     * @param out
     *            输出流
     * @throws DydkException
     *             如果出现异常，抛出此异常
     */

    void exportObject(OutputStream out) throws DydkException, IOException;

}
