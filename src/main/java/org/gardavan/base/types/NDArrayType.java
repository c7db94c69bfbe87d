/*
 * N-dimensional array type: a positive dimisions count plus one element type, reported as a
 * generics type. Its text form puts the count in square brackets before the parameterized types.
 * Its struct form is JSON built through Gson.
 */
package org.gardavan.base.types;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.apache.commons.lang3.Validate;

public class NDArrayType extends AbstractDataType {

    protected int dimisions;

    public NDArrayType(int dimisions, DataType parameterizedType) {
        super(new DataType[] { parameterizedType });
        typeName = DataTypeName.NDArray;
        // Validate.isTrue throws IllegalArgumentException for 0 or a negative count, so 3 is
        // accepted and 0 is not.
        Validate.isTrue(dimisions > 0, "dimisions is less than 1!");
        this.dimisions = dimisions;
    }

    @Override
    public boolean isGenericsDataType() {
        return true;
    }

    /**
     * For 2 dimensions this starts "NDArray[dimisions:2]", then parameterizedTypes2String appends
     * the element type.
     */
    @Override
    protected String type2String() {
        StringBuilder sbud = new StringBuilder();
        sbud.append(typeName.name());
        sbud.append(BEGIN_N_ENCLOSURE);
        sbud.append(String.format("dimisions:%d", dimisions));
        sbud.append(END_N_ENCLOSURE);
        parameterizedTypes2String(sbud);
        return sbud.toString();
    }

    public int getDimisions() {
        return dimisions;
    }
    
    /**
     * Drops "scale" when it is 0 and "precision" when it is 1, the same defaults DataTypeAdapter
     * omits, then prints the tree with pretty printing.
     */
    @Override
    protected String type2Struct() {
      Gson gson =
              new GsonBuilder().registerTypeAdapter(DataType.class, new DataTypeAdapter())
                      .setPrettyPrinting().create();
      JsonObject jo = (JsonObject) gson.toJsonTree(this);
      if (scale == 0) {
          jo.remove("scale");
      }
      if (precision == 1) {
          jo.remove("precision");
      }
      return gson.toJson(jo);
  }
}
