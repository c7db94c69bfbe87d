package org.gardavan.util.xml;

/**
 * XML转换接口，提供XML和对象之间的转换能力
 */
public interface XmlConvertor {

    /**
     * 将XML文档转换为对象
     * 
     * @param path
     *            XML文档物理路径
     * @return 转换得到的对象
     * @throws XmlAccessException
     *             转换过程中的异常
     */
    Object fromFile(String path) throws XmlAccessException;

    /**
     * 将XML格式的字符串转换为对象
     * 
     * @param xml
     *            XML格式的字符串
     * @return 转换得到的对象
     * @throws XmlAccessException
     *             转换过程中的异常
     */
    Object fromXml(String xml) throws XmlAccessException;

    /**
     * 将对象输出到XML文件中
     * 
     * @param graph
     *            要输出的对象图
     * @param path
     *            XML文档物理路径
     * @throws XmlAccessException
     *             转换过程中的异常
     */
    void toFile(Object graph, String path) throws XmlAccessException;

    /**
     * 将对象输出到XML格式的字符串
     * 
     * @param graph
     *            要输出的对象图
     * @return XML格式的字符串
     * @throws XmlAccessException
     *             转换过程中的异常
     */
    String toXml(Object graph) throws XmlAccessException;
}
