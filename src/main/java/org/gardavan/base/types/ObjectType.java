/*
 * Describes an object type whose declared name is taken from a reflected Java type.
 */
package org.gardavan.base.types;

import java.lang.reflect.Type;

import org.apache.commons.lang3.Validate;

public class ObjectType extends AbstractDataType
{
    public ObjectType(Type dataType)
    {
        this.typeName = DataTypeName.Object;
        Validate.notNull(dataType, "classType is null!");
        // For example, String.class gives "java.lang.String".
        this.declarationName = dataType.getTypeName();
    }
}
