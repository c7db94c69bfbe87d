/*
 * Converts a DataType tree to Gson JSON and back. write emits an object with typeName plus only
 * the parts that differ from their defaults, calling itself for parameterized types and field
 * types. read accepts the keys in any order, recursing through read, readParameterizedTypes and
 * readTypeField, then hands every part to DataTypeUtils.createDataType. The defaults that write
 * skips (scale 0, precision 1, dimisions 0, no shapes) are the values read starts from, so omitted
 * keys come back unchanged. A bare JSON string is also accepted as a type that has only a name.
 */
package org.gardavan.base.types;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class DataTypeAdapter extends TypeAdapter<DataType> {

	@Override
	public void write(JsonWriter jsonWriter, DataType dataType)
			throws IOException {
		jsonWriter.beginObject();
		jsonWriter.name("typeName");
		jsonWriter.value(dataType.getName().name());
        // Scale 0 and precision 1 match the starting values in read, so they are left out: scale 2
        // with precision 10 writes both keys, while scale 0 with precision 1 writes neither.
        if (dataType.getScale() != 0) {
            jsonWriter.name("scale");
            jsonWriter.value(dataType.getScale());
        }
        if (dataType.getPrecision() != 1) {
            jsonWriter.name("precision");
            jsonWriter.value(dataType.getPrecision());
        }
        if (dataType.getDeclarationName()!=null) {
			jsonWriter.name("declarationName");
			jsonWriter.value(dataType.getDeclarationName());
		}
		if (dataType.getParameterizedTypes() != null) {
			writeParameterizedTypes(jsonWriter, dataType.getParameterizedTypes());
		}
		if (dataType.getTypeFields() != null) {
			writeTypeFields(jsonWriter, dataType.getTypeFields());
		}
		// The "dimisions" and "shapes" keys must match the cases in read exactly, or those parts
		// fall back to 0 and an empty list.
		if (dataType instanceof NDArrayType) {
			jsonWriter.name("dimisions");
			jsonWriter.value(((NDArrayType) dataType).getDimisions());
		}
		if (dataType instanceof NDArrayTypeDep) {
			jsonWriter.name("shapes");
			jsonWriter.beginArray();
			for (NDShape shape : ((NDArrayTypeDep) dataType).getShapes()) {
				writeShape(jsonWriter, shape);
			}
			jsonWriter.endArray();
		}
		jsonWriter.endObject();
	}

	protected void writeParameterizedTypes(JsonWriter jsonWriter,
			DataType[] parameterizedTypes) throws IOException {
	    // An empty array writes no key at all, so reading it back yields null rather than a
	    // zero-length array.
	    if (parameterizedTypes.length == 0) {
            return;
        }
		jsonWriter.name("parameterizedTypes");
		jsonWriter.beginArray();
		for (int i = 0; i < parameterizedTypes.length; i++) {
			write(jsonWriter, parameterizedTypes[i]);
		}
		jsonWriter.endArray();
	}

	protected void writeTypeFields(JsonWriter jsonWriter,
			TypeField[] typeFields) throws IOException {
	    // Same rule as for parameterized types: with no fields the key is omitted, and read leaves
	    // typeFields null.
	    if (typeFields.length == 0) {
            return;
        }
		jsonWriter.name("typeFields");
		jsonWriter.beginArray();
		for (int i = 0; i < typeFields.length; i++) {
			jsonWriter.beginObject();
			jsonWriter.name("name");
			jsonWriter.value(typeFields[i].getName());
			jsonWriter.name("type");
			// Each field type goes back through write, so struct fields nest to any depth.
			write(jsonWriter, typeFields[i].getType());
			jsonWriter.endObject();
		}
		jsonWriter.endArray();
	}
	
	/**
	 * Writes one shape object.
	 */
	protected void writeShape(JsonWriter jsonWriter,
            NDShape shape) throws IOException {
        // Keys match those read back in readShape.
        jsonWriter.beginObject();
            jsonWriter.name("shape");
            jsonWriter.value(shape.getShape());
            jsonWriter.name("layoutType");
            jsonWriter.value(shape.getLayoutType());
        jsonWriter.endObject();
    }

	@Override
	public DataType read(JsonReader jsonReader) throws IOException {
		String typeName = null;
		String declarationName = null;
		int scale=0;
		int precision=1;
		int dimisions=0;
		DataType[] parameterizedTypes = null;
		TypeField[] typeFields = null;
		List<NDShape> shapes = new LinkedList<NDShape>();
		// beginObject throws IllegalStateException when the next token is not an object. The catch
		// then reads that token as a plain type name, leaving every other part at its default.
		try {
			jsonReader.beginObject();
			while (jsonReader.hasNext()) {
				switch (jsonReader.nextName()) {
				case "typeName":
					typeName = jsonReader.nextString();
					break;
				case "scale":
					scale = jsonReader.nextInt();
					break;
                case "precision":
                    precision = jsonReader.nextInt();
                    break;
                case "dimisions":
                    dimisions = jsonReader.nextInt();
                    break;
				case "declarationName":
					declarationName = jsonReader.nextString();
					break;
				case "parameterizedTypes":
					// Each element is read through read, so nested generics recurse.
					List<DataType> typeList = readParameterizedTypes(jsonReader);
					parameterizedTypes = typeList.toArray(new DataType[typeList
							.size()]);
					break;
				case "typeFields":
					List<TypeField> fieldList = readTypeFields(jsonReader);
					typeFields = fieldList.toArray(new TypeField[fieldList
							.size()]);
					break;
				case "shapes":
                    shapes = readShapes(jsonReader);
                    break;
				}
			}
			jsonReader.endObject();
		} catch (IllegalStateException e) {
			// 简单类型，普通方式读取
			typeName = jsonReader.nextString();
		}
		// DataTypeName.valueOf throws IllegalArgumentException for an unknown name and
		// NullPointerException if no typeName was seen. shapes starts as an empty list, so a type
		// without shapes gets a zero-length array, never null.
		return DataTypeUtils.createDataType(DataTypeName.valueOf(typeName),
            scale,precision,
            declarationName, parameterizedTypes, typeFields,
            dimisions, shapes.toArray(new NDShape[shapes.size()]));
	}
	
	
	/**
	 * Reads the "shapes" array, one object per entry, in order.
	 */
	protected List<NDShape> readShapes(JsonReader jsonReader)
            throws IOException {
        List<NDShape> ndShapes = new LinkedList<NDShape>();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            ndShapes.add(readShape(jsonReader));
        }
        jsonReader.endArray();
        return ndShapes;
    }

    protected NDShape readShape(JsonReader jsonReader)
            throws IOException {
        // A missing key keeps shape at 0 and layoutType at null.
        long shape = 0;
        String layoutType = null;
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                switch (jsonReader.nextName()) {
                case "shape":
                    shape = jsonReader.nextLong();
                    break;
                case "layoutType":
                    layoutType = jsonReader.nextString();
                    break;
                }
            }
            jsonReader.endObject();
        } catch (IllegalStateException e) {
        }
        return new NDShape(shape, layoutType);
    }

	/**
	 * Expects a JSON array of type objects or bare names, each read through read.
	 */
	protected List<DataType> readParameterizedTypes(JsonReader jsonReader)
			throws IOException {
		List<DataType> parameterizedTypes = new LinkedList<DataType>();
		jsonReader.beginArray();
		while (jsonReader.hasNext()) {
			DataType type = read(jsonReader);
			parameterizedTypes.add(type);
		}
		jsonReader.endArray();
		return parameterizedTypes;
	}

	protected List<TypeField> readTypeFields(JsonReader jsonReader)
			throws IOException {
		List<TypeField> typeFields = new LinkedList<TypeField>();
		jsonReader.beginArray();
		while (jsonReader.hasNext()) {
			TypeField field = readTypeField(jsonReader);
			typeFields.add(field);
		}
		jsonReader.endArray();
		return typeFields;
	}

	/**
	 * A missing "name" or "type" key leaves that part of the TypeField null.
	 */
	protected TypeField readTypeField(JsonReader jsonReader) throws IOException {
		String name = null;
		DataType dataType = null;
		jsonReader.beginObject();
		while (jsonReader.hasNext()) {
			switch (jsonReader.nextName()) {
			case "name":
				name = jsonReader.nextString();
				break;
			case "type":
				dataType = read(jsonReader);
				break;
			}
		}
		jsonReader.endObject();
		return new TypeField(name, dataType);
	}

}
