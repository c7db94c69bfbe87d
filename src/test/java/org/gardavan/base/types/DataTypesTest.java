/*
 * Tests data type descriptors: their text form, their kind checks, and their JSON round trip
 * through a Gson adapter registered for DataType. The tests also cover Java serialization and
 * value conversion by DataTypeConvertor. Conversion picks a target by DataTypeName, may take a
 * format hint, and throws IllegalArgumentException for pairs it cannot convert. The JSON tests
 * compare the class and the printed form after a round trip, so both must survive.
 */
package org.gardavan.base.types;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.jupiter.api.Test;

class DataTypesTest {

    /**
     * The adapter is registered for the abstract DataType, so it is used only when Gson is asked
     * for that declared type.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(DataType.class, new DataTypeAdapter()).create();

    private DataType roundTrip(DataType type) {
        // Passing DataType.class to toJson sends output through the adapter rather than reflecting
        // on the concrete class.
        return gson.fromJson(gson.toJson(type, DataType.class), DataType.class);
    }

    @Test
    void describesAndPrintsTypes() {
        DataType map = new MapType(new DataType[] { new StringType(), new ArrayType(new LongType()) });
        assertEquals("Map<String,Array<Long>>", map.toString());
        assertEquals("Enum<String>", new EnumType(new StringType()).toString());
        assertEquals("Object:java.lang.String", new ObjectType(String.class).toString());
        assertEquals("NDArray[dimisions:3]<Float>", new NDArrayType(3, new FloatType()).toString());
        // A shape built without an axis name prints "null" after its size.
        assertEquals("NDArray:img[3:CHW,4:null]<Float>", new NDArrayTypeDep("img",
                new NDShape[] { new NDShape(3, "CHW"), new NDShape(4) }, new FloatType()).toString());
        StructType struct = new StructType(new TypeField[] { new TypeField("a", new IntegerType()) });
        // A struct built without a name prints "*" in place of the name.
        assertEquals("Struct:*[\"a\":\"Integer\"]", struct.toString());

        assertTrue(new IntegerType().isPrimitiveDataType());
        assertTrue(map.isGenericsDataType());
        // EnumType takes an element type but is not counted as a generics type.
        assertFalse(new EnumType(new StringType()).isGenericsDataType());
        assertTrue(struct.isStructDataType());
        BigDecimalType decimal = new BigDecimalType(2, 10);
        // getType returns JSON text with a space after each colon, which the contains checks rely
        // on.
        assertTrue(decimal.getType().contains("\"scale\": 2"));
        assertTrue(new NDArrayType(2, new IntegerType()).getType().contains("\"dimisions\": 2"));

        // A map needs both a key type and a value type, so one element is refused. Zero dimensions
        // are refused on the next line.
        assertThrows(IllegalArgumentException.class, () -> new MapType(new DataType[] { new StringType() }));
        assertThrows(IllegalArgumentException.class, () -> new NDArrayType(0, new IntegerType()));
    }

    @Test
    void jsonRoundTripOfNestedTypes() {
        DataType[] types = {
                new MapType(new DataType[] { new StringType(), new ArrayType(new IntegerType()) }),
                new StructType("row", new TypeField[] { new TypeField("id", new LongType()),
                        new TypeField("tags", new ArrayType(new StringType())) }),
                new BigDecimalType(2, 10), new ObjectType(String.class), new DatetimeType(),
                new EnumType(new StringType()) };
        for (DataType type : types) {
            DataType back = roundTrip(type);
            assertEquals(type.getClass(), back.getClass());
            assertEquals(type.toString(), back.toString());
        }
        // Precision as well as scale must survive the JSON round trip.
        assertEquals(10, roundTrip(new BigDecimalType(2, 10)).getPrecision());
        // a bare name reads as a simple type
        assertEquals("Integer", gson.fromJson("\"Integer\"", DataType.class).toString());
        DataType[] ndArrays = { new NDArrayType(2, new FloatType()),
                new NDArrayTypeDep("cube", new NDShape[] { new NDShape(4) }, new IntegerType()),
                new NDArrayTypeDep("img", new NDShape[] { new NDShape(3, "CHW"), new NDShape(224) }, new FloatType()) };
        for (DataType type : ndArrays) {
            assertEquals(type.toString(), roundTrip(type).toString());
            // The JSON from getType also parses through the adapter to the same class and text.
            DataType back = gson.fromJson(type.getType(), DataType.class);
            assertEquals(type.getClass(), back.getClass());
            assertEquals(type.toString(), back.toString());
        }
        // An unknown typeName fails with a RuntimeException rather than yielding null.
        assertThrows(RuntimeException.class, () -> gson.fromJson("{\"typeName\":\"Nope\"}", DataType.class));
    }

    @Test
    void structFieldsPrintAfterSerialization() throws Exception {
        StructType struct = new StructType(new TypeField[] { new TypeField("a", new IntegerType()) });
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        new ObjectOutputStream(bos).writeObject(struct);
        Object back = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
        assertEquals(struct.toString(), back.toString());
    }

    @Test
    void convertsValuesBetweenTypes() {
        assertEquals(5, DataTypeConvertor.convertObject("5", DataTypeName.Integer, null));
        // 3.0 is narrowed to the Integer 3.
        assertEquals(3, DataTypeConvertor.convertObject(3.0, DataTypeName.Integer, null));
        // The format "X" reads the text as hex, so "ff" becomes 255.
        assertEquals(255L, DataTypeConvertor.convertObject("ff", DataTypeName.Long, "X"));
        assertEquals(1.0, DataTypeConvertor.convertObject(true, DataTypeName.Double, null));
        assertEquals(Boolean.FALSE, DataTypeConvertor.convertObject(Boolean.FALSE, DataTypeName.Boolean, null));
        // A numeric zero converts to FALSE. A String is not read by its words: "false" gives TRUE
        // on the next line.
        assertEquals(Boolean.FALSE, DataTypeConvertor.convertObject(0L, DataTypeName.Boolean, null));
        assertEquals(Boolean.TRUE, DataTypeConvertor.convertObject("false", DataTypeName.Boolean, null));
        assertEquals("ab", new String((byte[]) DataTypeConvertor.convertObject("ab", DataTypeName.Binary, null)));
        assertEquals("ab", DataTypeConvertor.convertObject("ab".getBytes(), DataTypeName.String, null));
        Date date = (Date) DataTypeConvertor.convertObject("2020-01-01 10:00:00", DataTypeName.Datetime, null);
        // A date parsed from "yyyy-MM-dd HH:mm:ss" text prints back in that same form.
        assertEquals("2020-01-01 10:00:00", DataTypeConvertor.convertObject(date, DataTypeName.String, null));
        assertNull(DataTypeConvertor.convertObject(null, DataTypeName.Long, null));
        Object unchanged = new Object();
        // For a Map target, the input object is returned as is.
        assertSame(unchanged, DataTypeConvertor.convertObject(unchanged, DataTypeName.Map, null));

        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> DataTypeConvertor.convertObject(new Date(), DataTypeName.Long, null));
        // The error message ends by naming the target type in quotes.
        assertTrue(e.getMessage().endsWith("to type 'Long'!"), e.getMessage());
        assertThrows(IllegalArgumentException.class,
                () -> DataTypeConvertor.convertObject(true, DataTypeName.Datetime, null));
        assertThrows(IllegalArgumentException.class,
                () -> DataTypeConvertor.convertObject(1, DataTypeName.Binary, null));
    }

    @Test
    void datesFallBackToEpochMilliseconds() {
        // Text that is not a formatted date is read as epoch milliseconds, so "0" is the epoch. A
        // double is treated the same way.
        assertEquals(new Date(0), DataTypeConvertor.convertObject("0", DataTypeName.Datetime, null));
        assertEquals(new Date(1600000000000L), DataTypeConvertor.convertObject(1.6E12, DataTypeName.Datetime, null));
        // Non-numeric, non-date text ends in a NumberFormatException, not an
        // IllegalArgumentException.
        assertThrows(NumberFormatException.class,
                () -> DataTypeConvertor.convertObject("tomorrow", DataTypeName.Datetime, null));
    }

    @Test
    void classifiesTypeNames() {
        assertTrue(DataTypeName.isNumberic(DataTypeName.Float));
        // BigDecimal is not counted as numeric by isNumberic.
        assertFalse(DataTypeName.isNumberic(DataTypeName.BigDecimal));
        assertTrue(DataTypeName.isInteger(DataTypeName.Long));
        assertFalse(DataTypeName.isFloat(DataTypeName.Integer));
        assertTrue(DataTypeName.isPrimative(DataTypeName.SqlDatetime));
        assertFalse(DataTypeName.isPrimative(DataTypeName.Binary));
        // Binary is a collection but not a primitive, while SqlDatetime is a primitive.
        assertTrue(DataTypeName.isCollection(DataTypeName.Binary));
        assertTrue(DataTypeName.isNull(DataTypeName.Null));
        // isNull accepts null, but isInteger throws NullPointerException for it.
        assertFalse(DataTypeName.isNull(null));
        assertThrows(NullPointerException.class, () -> DataTypeName.isInteger(null));
    }
}
