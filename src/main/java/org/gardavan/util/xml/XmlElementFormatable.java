package org.gardavan.util.xml;

import org.dom4j.Element;

/**
 * XML元素格式接口，从符合本接口要求的XML格式输入流导入对象及导出对象到与本接口兼容的XML格式输出流
 */
public interface XmlElementFormatable {
    /**
     * 判定当元素为e时，是否可以导入该元素
     * 
     * @param e
     *            元素
     * @return 是否可以导入
     */
    boolean canImport(Element e);

    /**
     * 获取该类支持的标准XML元素名字集合
     * 
     * @return 元素名字集合
     */
    String[] getSupportElementNames();

    /**
     * 从标准格式XML元素导入对象
     * 
     * @param e
     *            标准格式XML的根元素
     * @throws XmlAccessException
     *             导入时出现异常
     */
    void importObjectFromElement(Element e) throws XmlAccessException;

    /**
     * 将对象导出为标准格式XML元素
     * 
     * @param elm
     *            标准格式XML元素
     * @return 标准格式XML文档根元素
     * @throws XmlAccessException
     *             导出时出现异常
     */
    Element exportObjectToElement(Element elm) throws XmlAccessException;
}
