package org.gardavan.util.xml;

import java.io.Serializable;

/**
 * XML简易序列化标准接口
 */
public interface XmlSerializable extends XmlElementFormatable, Serializable {

}
