/*
 * Describes a deprecated N-dimensional array type as one parameterized element type plus an array
 * of NDShape entries. The constructors store the element type through the superclass and keep the
 * caller's shapes array, and both later renderings read them. type2String builds a one-line
 * signature: the type name, an optional ":" name, then each shape as "size:layout" inside the
 * enclosure markers, then the parameterized types. type2Struct instead serializes the object with
 * Gson into pretty JSON.
 */
package org.gardavan.base.types;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.apache.commons.lang3.Validate;

/**
 * NDArray类型，NDArray 是 N-Dimensional Array 的简写
 * 表现形式 NDArray[:declarationName][shape:layoutType,...]，后接参数化数据类型
 */
@Deprecated
public class NDArrayTypeDep extends AbstractDataType
{
    /**
     * Held by reference, so later changes to the caller's array show up in both renderings; an
     * empty array gives an empty enclosure.
     */
    protected NDShape[] shapes;

    public NDArrayTypeDep(String declarationName, NDShape[] shapes,
            DataType parameterizedType)
    {
        super(new DataType[] { parameterizedType });
        typeName = DataTypeName.NDArray;
        Validate.notEmpty(declarationName, "declarationName is empty!");
        Validate.notNull(shapes, "shapes is null!");
        this.declarationName = declarationName;
        this.shapes = shapes;
    }

    /**
     * Sets no declarationName, so the signature has no ":" part unless the superclass supplies
     * one.
     */
    public NDArrayTypeDep(NDShape[] shapes, DataType parameterizedType)
    {
        super(new DataType[] { parameterizedType });
        typeName = DataTypeName.NDArray;
        Validate.notNull(shapes, "shapes is null!");
        this.shapes = shapes;
    }

    @Override
    public boolean isGenericsDataType()
    {
        return true;
    }

    @Override
    protected String type2String()
    {
        StringBuilder sbud = new StringBuilder();
        sbud.append(typeName.name());
        if (declarationName != null)
        {
            sbud.append(":");
            sbud.append(declarationName);
        }
        sbud.append(BEGIN_N_ENCLOSURE);
        // The counter is only there so COMMA_SEPARATOR goes between shapes and never before the
        // first one.
        int i = 0;
        for (NDShape shape : shapes)
        {
            if (i != 0)
            {
                sbud.append(COMMA_SEPARATOR);
            }
            ++i;
            // For example, shapes (3,"C") and (4, no layout) give "3:C" then "4:null", because %s
            // prints a null layout as "null".
            sbud.append(String.format("%d:%s", shape.getShape(),
                    shape.getLayoutType()));
        }
        sbud.append(END_N_ENCLOSURE);
        parameterizedTypes2String(sbud);
        return sbud.toString();
    }

    /**
     * @return the shapes
     */
    public NDShape[] getShapes()
    {
        return shapes;
    }

    @Override
    protected String type2Struct()
    {
        // The adapter is registered so that DataType-typed fields, which this object's fields are
        // reflected through, are written by DataTypeAdapter.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DataType.class, new DataTypeAdapter())
                .setPrettyPrinting().create();
        JsonObject jo = (JsonObject) gson.toJsonTree(this);
        // A scale of 0 and a precision of 1 are removed from the JSON, and any other value is
        // kept.
        if (scale == 0)
        {
            jo.remove("scale");
        }
        if (precision == 1)
        {
            jo.remove("precision");
        }
        return gson.toJson(jo);
    }
}
