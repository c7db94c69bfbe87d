package org.gardavan.util.xml;

/**
 * XML标记解析标准接口
 */
public interface XmlDocumentFormatable {
    /**
     * 根据XML文件名解析并替换已有对象
     * 
     * @param xmlFileName
     *            标准XML标记语言文件名
     * @throws XmlAccessException
     *             XML访问异常
     */
    void importObjectFromFile(String xmlFileName) throws XmlAccessException;

    /**
     * 根据XML标准XML标记字符串解析并替换已有对象
     * 
     * @param xmlString
     *            标准XML标记字符串
     * @throws XmlAccessException
     *             XML访问异常
     */
    void importObjectFromString(String xmlString) throws XmlAccessException;

    /**
     * 根据XML文件名解析对象的内容并输出到XML文件中
     * 
     * @param xmlFileName
     *            标准XML标记语言文件名
     * @throws XmlAccessException
     *             XML访问异常
     */
    void exportObjectToFile(String xmlFileName) throws XmlAccessException;

    /**
     * 将对象存放到XML格式的字符串中
     * 
     * @return 标准XML标记字符串
     * @throws XmlAccessException
     *             XML访问异常
     */
    String exportObjectToString() throws XmlAccessException;
}
