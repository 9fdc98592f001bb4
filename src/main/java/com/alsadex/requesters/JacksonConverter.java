/*
 * Converts Retrofit bodies with a shared Jackson ObjectMapper. Responses become a raw
 * ResourceStream, a plain String or a mapped object, depending on the requested type, and request
 * objects are serialized to UTF-8 JSON. Jackson and I/O failures while reading are wrapped in
 * ConversionException.
 */
package com.alsadex.requesters;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.alsadex.utils.StreamUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class JacksonConverter implements Converter {

  private final ObjectMapper mapper;

  public JacksonConverter(ObjectMapper mapper) {
    this.mapper = mapper;
  }

  @Override public Object fromBody(TypedInput body, Type type) throws ConversionException {
    try {
      // ResourceStream receives the raw stream and its length without parsing, so the caller must
      // consume and close the stream.
      if (type == ResourceStream.class) {
        ResourceStream result = new ResourceStream();
        result.setLength(body.length());
        result.setStream(body.in());
        return result;
      } else {
        // The declared type becomes a Jackson JavaType so that generic types such as lists keep
        // their element type; String is read as text without JSON parsing.
        JavaType javaType = TypeFactory.defaultInstance().constructType(type);
        if (String.class.isAssignableFrom(javaType.getRawClass())){
          return StreamUtils.readString(body.in());
        } else {
          return mapper.readValue(body.in(), javaType);
        }
      }
    } catch (JsonParseException e) {
      throw new ConversionException(e);
    } catch (JsonMappingException e) {
      throw new ConversionException(e);
    } catch (IOException e) {
      throw new ConversionException(e);
    }
  }

  @Override public TypedOutput toBody(Object object) {
    try {
      String json = mapper.writeValueAsString(object);
      // A serialization failure or a missing UTF-8 charset is treated as impossible and raised as
      // AssertionError instead of a checked error; UTF-8 is required on every Java platform.
      return new TypedByteArray("application/json; charset=UTF-8", json.getBytes("UTF-8"));
    } catch (JsonProcessingException e) {
      throw new AssertionError(e);
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
  }
}
