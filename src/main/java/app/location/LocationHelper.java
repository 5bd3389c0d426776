/*
 * Holds two untyped fields whose meaning is set by the constructor used, so one class serves many
 * roles: reverse-geocode JSON parsing and auth-error reporting, a linked queue with a producer end
 * and a consumer end, Tink key wrapping and primitive creation, reading a hex keyset from shared
 * preferences, privacy-stage messages, calculator menu items, bottom-sheet window insets, Escher
 * record offsets, cell styling and a format-part counter. Each method casts primary and secondary
 * to the types its role needs, so it works only on an instance built by the matching constructor.
 * For example, parseAuthResponse appends to and then empties the StringBuilder made by kind 9, and
 * buildAddressText reads that instance's LocaleConfig. The queue methods rely on the two
 * AtomicReferences made by kind 11.
 */
package app.location;

import com.google.crypto.tink.internal.KeyTypeManager;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.CodedOutputStream;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLite;

import geo.AppConfig;
import geo.ResultHolder;
import geo.RequestParams;
import geo.AppUtils;
import geo.GeocodeResult;
import geo.PrivacyStage;
import geo.PrivacySwitchMap;
import geo.SdkInfo;
import geo.LogUploader;

import io.reactivex.rxjava3.operators.SimplePlainQueue;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.simplecalculate.ui.menu.data.MenuData;
import com.google.gson.Gson;

import com.google.android.material.internal.ViewUtils;

import linked.QueueNode;

import locale.LocaleConfig;

import timber.log.Timber;

import androidx.core.content.ContextCompat;

import sheet.BottomSheetHolder;


import theme.ThemeColors;

import java.io.CharConversionException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;

import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSerializationListener;
import org.apache.poi.ss.format.CellFormatType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellUtil;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every interface method reads the field pair too: as an insets listener the instance needs a
 * BottomSheetHolder and a RelativePadding, as an Escher listener a List, and as a queue the two
 * AtomicReferences.
 */
public final class LocationHelper implements OnApplyWindowInsetsListener, SimplePlainQueue, EscherSerializationListener
{
  /**
   * Main object of the role: StringBuilder, producer-end reference, KeyTypeManager,
   * SharedPreferences or its Editor, MenuData, List, int[] or BottomSheetHolder.
   */
  public Object primary;
  /**
   * Companion object of the role: LocaleConfig, consumer-end reference, KeyStore, preference key,
   * primitive Class, Context, message text or padding.
   */
  public Object secondary;

  /**
   * Kind 5 opens the Android key store, 9 prepares geocode parsing, and 11 builds an empty queue;
   * any other kind returns with both fields null.
   */
  public LocationHelper(int kind)
  {
    if (kind != 5)
    {
      if (kind != 9)
      {
        if (kind != 11)
          return;
        // empty linked queue: producer and consumer share one stub node
        primary = new AtomicReference();
        secondary = new AtomicReference();
        // Head and tail start on the same valueless stub, so isEmpty is true at once and poll
        // finds no successor and returns null.
        QueueNode stub = new QueueNode();
        ((AtomicReference) secondary).lazySet(stub);
        ((AtomicReference) primary).getAndSet(stub);
        return;
      }
      // The StringBuilder collects error text for parseAuthResponse; the LocaleConfig supplies
      // languageType to buildAddressText.
      primary = new StringBuilder();
      secondary = new LocaleConfig();
      return;
    }
    primary = null;
    secondary = null;
    try
    {
      // primary stays null here; load(null) initialises the platform store, and any failure
      // becomes an unchecked IllegalStateException, so no half-built instance escapes.
      KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
      secondary = keyStore;
      keyStore.load(null);
    }
    catch (GeneralSecurityException | IOException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /**
   * With kind 7 primary is an Editor for writing; any other kind stores the SharedPreferences
   * itself, which readKeysetFromPrefs needs, and keyName is the preference key in both cases.
   */
  public LocationHelper(int kind, Context context, String keyName, String prefName)
  {
    if (kind != 7)
    {
      secondary = keyName;
      primary = context.getApplicationContext().getSharedPreferences(prefName, 0);
      return;
    }
    secondary = keyName;
    primary = context.getApplicationContext().getSharedPreferences(prefName, 0).edit();
  }

  /**
   * Generic pairing; for example MenuData with a Context, BottomSheetHolder with padding, or a
   * List for afterRecordSerialize.
   */
  public LocationHelper(Object obj, Object obj1)
  {
    primary = obj;
    secondary = obj1;
  }

  /**
   * Same as the two-argument form but with the arguments in reverse order; the int only tells the
   * overloads apart.
   */
  public LocationHelper(Object second, Object first, int unused)
  {
    secondary = second;
    primary = first;
  }

  /**
   * The value is narrowed to a boxed Short for applyCellStyle, so it wraps outside -32768..32767;
   * for example 70000 becomes 70000 - 65536 = 4464.
   */
  public LocationHelper(String name, int value)
  {
    primary = name;
    secondary = (short) value;
  }

  /**
   * Void passes this check so a key manager can be used only to make keys; createPrimitive still
   * refuses Void later.
   */
  public LocationHelper(KeyTypeManager keyManager, Class primitiveClass)
  {
    if (!keyManager.supportedPrimitives().contains(primitiveClass) && !Void.class.equals(primitiveClass))
      throw new IllegalArgumentException("Given internalKeyMananger " + keyManager.toString()
          + " does not support primitive class " + primitiveClass.getName());
    primary = keyManager;
    secondary = primitiveClass;
  }

  /**
   * Empty holder; wrapKey uses one as a scratch pair for a byte array and its output stream.
   */
  public LocationHelper()
  {
  }

  /**
   * primary keeps the stage and secondary gets the log text picked for it; a null stage throws on
   * ordinal().
   */
  public LocationHelper(PrivacyStage privacyStage, SdkInfo sdkInfo)
  {
    primary = privacyStage;
    String message;
    // The ordinal goes through STAGE_CASES to a case number; sdkInfo is read only in cases 1 to 7,
    // so cases 8, 9 and the default do not touch it.
    switch (PrivacySwitchMap.STAGE_CASES[privacyStage.ordinal()])
    {
    // Cases 1 to 7 share the same first line, then add the SDK name and a sentence that differs
    // per stage.
    case 1:
      message = (new StringBuilder()).append("***\u786e\u4fdd\u8c03\u7528SDK\u4efb\u4f55\u63a5\u53e3\u524d\u5148\u8c03\u7528\u66f4\u65b0\u9690\u79c1\u5408\u89c4updatePrivacyShow\u3001updatePrivacyAgree\u4e24\u4e2a\u63a5\u53e3\u5e76\u4e14\u53c2\u6570\u503c\u90fd\u4e3atrue\uff0c\u82e5\u672a\u6b63\u786e\u8bbe\u7f6e\u6709\u5d29\u6e83\u98ce\u9669***\n").append("\u4f7f\u7528").append(sdkInfo.getName()).append(" SDK \u529f\u80fd\u524d\u8bf7\u8bbe\u7f6e\u9690\u79c1\u6743\u653f\u7b56\u662f\u5426\u5f39\u7a97\u544a\u77e5\u7528\u6237").toString();
      break;

    case 2:
      message = (new StringBuilder()).append("***\u786e\u4fdd\u8c03\u7528SDK\u4efb\u4f55\u63a5\u53e3\u524d\u5148\u8c03\u7528\u66f4\u65b0\u9690\u79c1\u5408\u89c4updatePrivacyShow\u3001updatePrivacyAgree\u4e24\u4e2a\u63a5\u53e3\u5e76\u4e14\u53c2\u6570\u503c\u90fd\u4e3atrue\uff0c\u82e5\u672a\u6b63\u786e\u8bbe\u7f6e\u6709\u5d29\u6e83\u98ce\u9669***\n").append("\u4f7f\u7528").append(sdkInfo.getName()).append(" SDK \u529f\u80fd\u524d\u8bf7\u786e\u4fdd\u9690\u79c1\u6743\u653f\u7b56\u5df2\u5f39\u7a97\u544a\u77e5\u7528\u6237").toString();
      break;

    case 3:
      message = (new StringBuilder()).append("***\u786e\u4fdd\u8c03\u7528SDK\u4efb\u4f55\u63a5\u53e3\u524d\u5148\u8c03\u7528\u66f4\u65b0\u9690\u79c1\u5408\u89c4updatePrivacyShow\u3001updatePrivacyAgree\u4e24\u4e2a\u63a5\u53e3\u5e76\u4e14\u53c2\u6570\u503c\u90fd\u4e3atrue\uff0c\u82e5\u672a\u6b63\u786e\u8bbe\u7f6e\u6709\u5d29\u6e83\u98ce\u9669***\n").append("\u4f7f\u7528").append(sdkInfo.getName()).append(" SDK \u529f\u80fd\u524d\u8bf7\u786e\u4fdd\u8bbe\u7f6e\u9690\u79c1\u6743\u653f\u7b56\u662f\u5426\u5305\u542b\u9ad8\u5fb7\u5f00\u5e73\u9690\u79c1\u6743\u653f\u7b56").toString();
      break;

    case 4:
      message = (new StringBuilder()).append("***\u786e\u4fdd\u8c03\u7528SDK\u4efb\u4f55\u63a5\u53e3\u524d\u5148\u8c03\u7528\u66f4\u65b0\u9690\u79c1\u5408\u89c4updatePrivacyShow\u3001updatePrivacyAgree\u4e24\u4e2a\u63a5\u53e3\u5e76\u4e14\u53c2\u6570\u503c\u90fd\u4e3atrue\uff0c\u82e5\u672a\u6b63\u786e\u8bbe\u7f6e\u6709\u5d29\u6e83\u98ce\u9669***\n").append("\u4f7f\u7528").append(sdkInfo.getName()).append(" SDK \u529f\u80fd\u524d\u8bf7\u786e\u4fdd\u9690\u79c1\u6743\u653f\u7b56\u5df2\u7ecf\u5305\u542b\u9ad8\u5fb7\u5f00\u5e73\u9690\u79c1\u6743\u653f\u7b56").toString();
      break;

    case 5:
      message = (new StringBuilder()).append("***\u786e\u4fdd\u8c03\u7528SDK\u4efb\u4f55\u63a5\u53e3\u524d\u5148\u8c03\u7528\u66f4\u65b0\u9690\u79c1\u5408\u89c4updatePrivacyShow\u3001updatePrivacyAgree\u4e24\u4e2a\u63a5\u53e3\u5e76\u4e14\u53c2\u6570\u503c\u90fd\u4e3atrue\uff0c\u82e5\u672a\u6b63\u786e\u8bbe\u7f6e\u6709\u5d29\u6e83\u98ce\u9669***\n").append("\u4f7f\u7528").append(sdkInfo.getName()).append(" SDK \u529f\u80fd\u524d\u8bf7\u786e\u4fdd\u8bbe\u7f6e\u9690\u79c1\u6743\u653f\u7b56\u662f\u5426\u53d6\u5f97\u7528\u6237\u540c\u610f").toString();
      break;

    case 6:
      message = (new StringBuilder()).append("***\u786e\u4fdd\u8c03\u7528SDK\u4efb\u4f55\u63a5\u53e3\u524d\u5148\u8c03\u7528\u66f4\u65b0\u9690\u79c1\u5408\u89c4updatePrivacyShow\u3001updatePrivacyAgree\u4e24\u4e2a\u63a5\u53e3\u5e76\u4e14\u53c2\u6570\u503c\u90fd\u4e3atrue\uff0c\u82e5\u672a\u6b63\u786e\u8bbe\u7f6e\u6709\u5d29\u6e83\u98ce\u9669***\n").append("\u4f7f\u7528").append(sdkInfo.getName()).append(" SDK \u529f\u80fd\u524d\u8bf7\u786e\u4fdd\u9690\u79c1\u6743\u653f\u7b56\u5df2\u53d6\u5f97\u7528\u6237\u540c\u610f").toString();
      break;

    case 7:
      message = (new StringBuilder()).append("***\u786e\u4fdd\u8c03\u7528SDK\u4efb\u4f55\u63a5\u53e3\u524d\u5148\u8c03\u7528\u66f4\u65b0\u9690\u79c1\u5408\u89c4updatePrivacyShow\u3001updatePrivacyAgree\u4e24\u4e2a\u63a5\u53e3\u5e76\u4e14\u53c2\u6570\u503c\u90fd\u4e3atrue\uff0c\u82e5\u672a\u6b63\u786e\u8bbe\u7f6e\u6709\u5d29\u6e83\u98ce\u9669***\n").append("\u4f7f\u7528").append(sdkInfo.getName()).append(" SDK \u529f\u80fd\u4f7f\u7528\u524d\u8bf7\u786e\u4fdd\u5df2\u7ecf\u6b63\u786e\u8bbe\u7f6eapiKey\uff0c\u5982\u6709\u7591\u95ee\u8bf7\u5728\u9ad8\u5fb7\u5f00\u653e\u5e73\u53f0\u5b98\u7f51\u4e2d\u641c\u7d22\u3010INVALID_USER_KEY\u3011\u76f8\u5173\u5185\u5bb9\u8fdb\u884c\u89e3\u51b3\u3002").toString();
      break;

    case 8:
      message = "***\u786e\u4fdd\u8c03\u7528SDK\u4efb\u4f55\u63a5\u53e3\u524d\u5148\u8c03\u7528\u66f4\u65b0\u9690\u79c1\u5408\u89c4updatePrivacyShow\u3001updatePrivacyAgree\u4e24\u4e2a\u63a5\u53e3\u5e76\u4e14\u53c2\u6570\u503c\u90fd\u4e3atrue\uff0c\u82e5\u672a\u6b63\u786e\u8bbe\u7f6e\u6709\u5d29\u6e83\u98ce\u9669***\n\u53c2\u6570\u975e\u6cd5\uff0ccontext \u6216 sdkInfo\u4e3a\u7a7a";
      break;

    case 9:
      message = "\u8bbe\u7f6e\u9690\u79c1\u653f\u7b56\u6210\u529f";
      break;

    // Stages with no case get an empty message rather than null.
    default:
      message = "";
      break;
    }
    secondary = message;
  }

  /**
   * Reads the regeocode object into a GeocodeResult, with "[]" values turned into empty strings,
   * then builds the display text; returns null instead of a partial result on any failure.
   */
  public final GeocodeResult parseGeocodeResult(String raw)
  {
    try {
      GeocodeResult result = new GeocodeResult();
      // If regeocode, addressComponent, streetNumber, pois or aois is missing, optJSON* returns
      // null, the next call throws, and the catch returns null.
      JSONObject regeocode = new JSONObject(raw).optJSONObject("regeocode");
      JSONObject addressComponent = regeocode.optJSONObject("addressComponent");
      result.country = clearEmptyBrackets(addressComponent.optString("country"));
      String province = clearEmptyBrackets(addressComponent.optString("province"));
      result.province = province;
      String cityCode = clearEmptyBrackets(addressComponent.optString("citycode"));
      result.cityCode = cityCode;
      String city = addressComponent.optString("city");
      // for these city codes the province name is used as the city
      boolean municipality = cityCode.endsWith("010")
              || cityCode.endsWith("021")
              || cityCode.endsWith("022")
              || cityCode.endsWith("023");
      // Example: citycode "010" with province "P" makes city "P"; with an empty province
      // result.city is not set here.
      if (municipality) {
        if (province != null && province.length() > 0) {
          result.city = province;
          city = province;
        }
      } else {
        city = clearEmptyBrackets(city);
        result.city = city;
      }
      // For example city "[]" becomes "" after clearEmptyBrackets, so the province stands in for
      // the city, both in the result and in the local used for the text.
      if (TextUtils.isEmpty(city)) {
        result.city = province;
        city = province;
      }

      String district = clearEmptyBrackets(addressComponent.optString("district"));
      result.district = district;
      String adCode = clearEmptyBrackets(addressComponent.optString("adcode"));
      result.adCode = adCode;
      JSONObject streetNumber = addressComponent.optJSONObject("streetNumber");
      String street = clearEmptyBrackets(streetNumber.optString("street"));
      result.street = street;
      // No separate road key is read, so road always equals street.
      result.road = street;
      String number = clearEmptyBrackets(streetNumber.optString("number"));
      result.streetNumber = number;

      String poiName = null;
      JSONArray pois = regeocode.optJSONArray("pois");
      // Only the first POI and, below, the first AOI are kept; an empty array leaves the name
      // null.
      if (pois.length() > 0) {
        poiName = clearEmptyBrackets(pois.getJSONObject(0).optString("name"));
        result.poiName = poiName;
      }

      JSONArray aois = regeocode.optJSONArray("aois");
      if (aois.length() > 0) {
        result.aoiName = clearEmptyBrackets(aois.getJSONObject(0).optString("name"));
      }

      // Runs last because it reads result.cityCode and result.adCode, which are set above.
      buildAddressText(result, province, city, district, street, number, poiName, adCode);
      return result;
    } catch (Throwable ignored) {
      return null;
    }
  }

  /**
   * Always returns a result with error code 7; the outcome is reported through holder.errorCode
   * and through errorInfo, which is built from the shared StringBuilder.
   */
  public final GeocodeResult parseAuthResponse(String json, Context context, RequestParams params, ResultHolder holder)
  {
    GeocodeResult geocodeResult = new GeocodeResult();
    geocodeResult.setErrorCode(7);
    StringBuffer details = new StringBuffer();
    try
    {
      // The detail text is best effort: if a step throws, for example when there is no "gsid"
      // header, the rest is skipped and the parse still runs.
      details.append("#SHA1AndPackage#");
      details.append(AppUtils.getSha1AndPackage(context));
      // Only the first value of the gsid header list is used.
      String gsid = (String)((List)((Map)params.headers).get("gsid")).get(0);
      if (!TextUtils.isEmpty(gsid))
      {
        details.append("#gsid#");
        details.append(gsid);
      }
      String csid = params.csid;
      if (!TextUtils.isEmpty(csid))
        details.append("#csid#".concat(String.valueOf(csid)));
    }
    catch (Throwable ignored) { }

    try
    {
      JSONObject object = new JSONObject(json);
      // When status or info is missing, getString below then throws, so the catch also appends the
      // #0703 text and the holder ends with #0703.
      if (!object.has("status") || !object.has("info"))
      {
        holder.errorCode = "#0702";
        ((StringBuilder) primary).append("json is error:").append(json).append(details).append("#0702");
      }
      String status = object.getString("status");
      String info = object.getString("info");
      String infoCode = object.getString("infocode");
      // Only status "0" records anything; any other status leaves the builder empty, so errorInfo
      // is "".
      if ("0".equals(status))
      {
        holder.errorCode = "#0701";
        ((StringBuilder) primary).append("auth fail:").append(info).append(details).append("#0701");
        String url = (String)params.url;
        ArrayList records = AppConfig.records;
        try
        {
          // Upload failures are swallowed so that reporting cannot hide the auth result.
          LogUploader.upload(AppUtils.getContext(), "/mobile/binary", info, url, "", infoCode);
        }
        catch (Throwable ignored) { }
      }
    }
    catch (Throwable throwable)
    {
      holder.errorCode = "#0703";
      ((StringBuilder) primary).append("json exception error:").append(throwable.getMessage()).append(details).append("#0703");
      AppUtils.logException(throwable, "parser", "paseAuthFailurJson");
    }
    geocodeResult.errorInfo = ((StringBuilder) primary).toString();
    // The shared builder is emptied after copying, so each call starts with fresh text and earlier
    // errors do not leak into later results.
    if (((StringBuilder) primary).length() > 0)
    {
      StringBuilder log = (StringBuilder) primary;
      log.delete(0, log.length());
    }
    return geocodeResult;
  }

  /**
   * Parses and validates a key format, creates a key from it, and packs the key's exact serialized
   * bytes, its type URL and its material type into a KeyData.
   */
  public final KeyData wrapKey(ByteString proto) throws GeneralSecurityException {
    try {
      KeyTypeManager.KeyFactory generator = ((KeyTypeManager)primary).keyFactory();
      MessageLite keyData = generator.parseKeyFormat(proto);
      generator.validateKeyFormat(keyData);
      MessageLite wrapper = generator.createKey(keyData);

      KeyData.Builder builder = KeyData.newBuilder();
      String typeUrl = ((KeyTypeManager)primary).getKeyType();
      builder.setTypeUrl(typeUrl);

      ByteString byteString;
      try {
        // The array is sized to exactly the serialized length, so writeTo must fill it completely.
        int size = wrapper.getSerializedSize();
        LocationHelper output = new LocationHelper();
        byte[] bytes = new byte[size];
        output.secondary = bytes;
        CodedOutputStream codedBuilder = CodedOutputStream.newInstance(bytes);
        output.primary = codedBuilder;
        wrapper.writeTo(codedBuilder);
        CodedOutputStream helper = (CodedOutputStream)output.primary;
        // Leftover space would mean fewer bytes were written than getSerializedSize reported, and
        // the copy would end with zeros.
        if (helper.spaceLeft() != 0) {
          throw new IllegalStateException("Did not write as much data as expected.");
        }
        byteString = ByteString.copyFrom((byte[])output.secondary);
      } catch (IOException ioException) {
        throw new RuntimeException("Serializing to a ByteString threw an IOException", ioException);
      }

      builder.setValue(byteString);

      KeyData.KeyMaterialType keysetInfoProto = ((KeyTypeManager)primary).keyMaterialType();
      builder.setKeyMaterialType(keysetInfoProto);
      return (KeyData)builder.build();
    } catch (InvalidProtocolBufferException f2) {
      throw new GeneralSecurityException("Unexpected proto", f2);
    }
  }

  /**
   * primary must be a List; matching record offsets are appended in the order they are serialized.
   */
  @Override
  public final void afterRecordSerialize(int offset, short recordId, int size, EscherRecord record)
  {
    // client data (0xF011) and client textbox (0xF00D) records
    if (recordId == -4079 || recordId == -4083)
      ((List)primary).add(Integer.valueOf(offset));
  }

  /**
   * Offsets are collected only after a record is written, so nothing is needed before.
   */
  @Override
  public final void beforeRecordSerialize(int offset, short recordId, EscherRecord record)
  {
  }

  /**
   * Drains by polling until poll returns null or the queue reads as empty; items added at the same
   * time may stay.
   */
  @Override
  public final void clear()
  {
    while (poll() != null && !isEmpty())
      ;
  }

  /**
   * configureMenuItem runs first so the drawable id matches the current function code and context.
   */
  public final Drawable getMenuIcon()
  {
    configureMenuItem();
    return ContextCompat.getDrawable((Context)secondary, ((MenuData)primary).getDrawableId());
  }

  /**
   * Parses the bytes as the manager's key class, then validates the key and builds the primitive
   * through createPrimitive.
   */
  public final Object getPrimitiveFromProto(ByteString proto) throws GeneralSecurityException {
    try {
      return createPrimitive(((KeyTypeManager)primary).parseKey(proto));
    } catch (InvalidProtocolBufferException f2) {
      throw new GeneralSecurityException("Failures parsing proto of type "
          .concat(((KeyTypeManager)primary).getKeyClass().getName()), f2);
    }
  }

  /**
   * Void is rejected before validation, so a key-only manager never reaches getPrimitive.
   */
  public final Object createPrimitive(MessageLite key) throws GeneralSecurityException {
    if (Void.class.equals((Class)secondary))
      throw new GeneralSecurityException("Cannot create a primitive for Void");
    ((KeyTypeManager)primary).validateKey(key);
    return ((KeyTypeManager)primary).getPrimitive(key, (Class)secondary);
  }

  /**
   * Same refresh-then-read order as getMenuIcon, here for the title string.
   */
  public final String getMenuTitle()
  {
    configureMenuItem();
    return ((Context)secondary).getString(((MenuData)primary).getResStringId());
  }

  /**
   * primary is a one-element int[] counter: each "@" part increments it and is replaced by "\0",
   * and any other part returns null.
   */
  public final String handlePart(Matcher matcher, String part, CellFormatType type, StringBuffer desc)
  {
    if (part.equals("@"))
    {
      ((int[])primary)[0] = 1 + ((int[])primary)[0];
      return "\0";
    } else
    {
      return null;
    }
  }

  /**
   * Empty when the consumer head and the producer tail point to the same node; under concurrent
   * offers this is only a snapshot.
   */
  @Override
  public final boolean isEmpty()
  {
    return ((AtomicReference)secondary).get() == ((AtomicReference)primary).get();
  }

  /**
   * A missing key gives FileNotFoundException; a non-string value or text that hexDecode rejects
   * gives CharConversionException, both naming the preference key.
   */
  public final byte[] readKeysetFromPrefs() throws CharConversionException, FileNotFoundException {
    try {
      String hexValue = ((SharedPreferences) primary).getString((String) secondary, null);
      if (hexValue == null) {
        throw new FileNotFoundException("can't read keyset; the pref value "
                + (String) secondary + " does not exist");
      }
      return ThemeColors.hexDecode(hexValue);
    } catch (ClassCastException | IllegalArgumentException e) {
      throw new CharConversionException("can't read keyset; the pref value "
              + (String) secondary + " is not a valid hex string");
    }
  }

  /**
   * The total always goes up by one; the day, week and month counts each go up while their stored
   * key matches a freshly fetched key, and otherwise take the new key and restart at 1.
   */
  public final void updateStatistics(MenuData data)
  {
    long totalCount = data.getStatisticalData().totalCount;
    long dayCount = data.getStatisticalData().dayCount;
    long weekCount = data.getStatisticalData().weekCount;
    long monthCount = data.getStatisticalData().monthCount;
    data.getStatisticalData().totalCount = totalCount + 1L;
    // Example: a stored dayKey that differs from the fresh value sets dayCount to 1 whatever it
    // was before.
    if (com.bumptech.glide.d_2.m().equals(data.getStatisticalData().dayKey))
    {
      data.getStatisticalData().dayCount = dayCount + 1L;
    } else
    {
      data.getStatisticalData().dayKey = com.bumptech.glide.d_2.m();
      data.getStatisticalData().dayCount = 1L;
    }
    if (com.bumptech.glide.d_2.n().equals(data.getStatisticalData().weekKey))
    {
      data.getStatisticalData().weekCount = weekCount + 1L;
    } else
    {
      data.getStatisticalData().weekKey = com.bumptech.glide.d_2.n();
      data.getStatisticalData().weekCount = 1L;
    }
    if (com.bumptech.glide.d_2.o().equals(data.getStatisticalData().monthKey))
    {
      data.getStatisticalData().monthCount = monthCount + 1L;
    } else
    {
      data.getStatisticalData().monthKey = com.bumptech.glide.d_2.o();
      data.getStatisticalData().monthCount = 1L;
    }
    // Logs primary's statistics, not the argument's; launchMenuTarget passes primary, so they
    // match there.
    Object[] args = {new Gson().toJson(((MenuData)primary).getStatisticalData())};
    Timber.d("菜单启动数据统计：%s", args);
  }

  /**
   * Takes from the head: the successor's value is returned and that successor becomes the new
   * stub; the head moves with lazySet, not compare-and-set, so this needs one consumer thread at a
   * time.
   */
  @Override
  public final Object poll()
  {
    QueueNode queuenode = (QueueNode)((AtomicReference)secondary).get();
    QueueNode queuenode1 = (QueueNode)queuenode.get();
    if (queuenode1 != null)
    {
      Object obj = queuenode1.value;
      // Clearing the value keeps the new stub from holding the returned element.
      queuenode1.value = null;
      ((AtomicReference)secondary).lazySet(queuenode1);
      return obj;
    }
    if (queuenode != ((AtomicReference)primary).get())
    {
      // a producer has swapped the tail but not linked its node yet
      QueueNode queuenode2;
      // Spins until the producer's link appears; this ends once that producer finishes offer.
      do
      {
        queuenode2 = (QueueNode)queuenode.get();
      } while (queuenode2 == null);

      Object obj1 = queuenode2.value;
      queuenode2.value = null;
      ((AtomicReference)secondary).lazySet(queuenode2);
      return obj1;
    } else
    {
      return null;
    }
  }

  /**
   * Sets one style property, named by primary with secondary as the value, on the row's cell at
   * index i, creating the cell if needed.
   */
  public final void applyCellStyle(Row row, int i)
  {
    CellUtil.setCellStyleProperty(CellUtil.getCell(row, i), (String)primary, secondary);
  }

  /**
   * Opens the menu's target screen only when isCondition is true; any failure, such as an unknown
   * class name, is printed and swallowed.
   */
  public final void launchMenuTarget()
  {
    Context context = (Context)secondary;
    try {
      boolean flag = ((MenuData)primary).isCondition();
      if (!flag) return;
      Bundle bundle = null;
      if (((MenuData)primary).getBoundSize() > 0)
      {
        bundle = new Bundle();
        for (Map.Entry<String, String> entry : ((MenuData)primary).getBoundData().entrySet())
        {
          // fragmentId is not copied; it is recomputed after configureMenuItem, so the bundle gets
          // the current navigation id.
          if (entry.getKey().equals("fragmentId"))
          {
            configureMenuItem();
            bundle.putString(entry.getKey(), String.valueOf(((MenuData)primary).getNavigateResId()));
          } else
          {
            bundle.putString(entry.getKey(), entry.getValue());
          }
        }
      }

      // The target class is loaded by name, so a wrong name ends in the catch below.
      String fm_class = ((MenuData)primary).getTargetSuperClass();
      Class coptcl = Class.forName(fm_class);
      Intent intent = new Intent(context, coptcl);
      switch (((MenuData)primary).getFunCode()) {
      default:
        break;
      // The settings screen starts a new task and clears the current one; other codes use default
      // flags.
      case SETTING:
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        break;
      }

      if (bundle != null) {
        intent.putExtras(bundle);
      }
      // Statistics are counted before startActivity, so a launch that then throws is still
      // counted.
      updateStatistics((MenuData)primary);
      context.startActivity(intent);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Null is rejected because poll uses null to mean empty.
   */
  @Override
  public final boolean offer(Object value)
  {
    if (value == null)
      throw new NullPointerException("Null is not a valid element");
    // The value is set before the node is published; getAndSet swaps the tail first and links the
    // old tail to the node only afterwards, which is the gap poll waits out.
    QueueNode node = new QueueNode();
    node.value = value;
    ((QueueNode)((AtomicReference)primary).getAndSet(node)).lazySet(node);
    return true;
  }

  /**
   * Two separate offers, so another producer's element can land between first and second.
   */
  @Override
  public final boolean offer(Object first, Object second)
  {
    offer(first);
    offer(second);
    return true;
  }

  /**
   * Rebuilds the sheet's padding from the saved base padding plus the current system insets and
   * returns the insets unconsumed.
   */
  @Override
  public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets)
  {
    BottomSheetHolder holder = (BottomSheetHolder)primary;
    ViewUtils.RelativePadding padding = (ViewUtils.RelativePadding)secondary;
    // Base values come from the saved padding, not the view, so repeated inset passes do not pile
    // up.
    int start = padding.start;
    int end = padding.end;
    int bottom = padding.bottom;
    BottomSheetHolder behavior = holder.behavior;
    behavior.r = insets.getSystemWindowInsetTop();
    // Layout direction 1 is right-to-left, where the start and end padding swap sides.
    boolean isRtl = ViewCompat.getLayoutDirection(view) == 1;
    int paddingBottom = view.getPaddingBottom();
    int paddingLeft = view.getPaddingLeft();
    int paddingRight = view.getPaddingRight();
    // Example: saved bottom 8 and a window inset of 48 give bottom padding 56; when this flag is
    // off the view keeps its current bottom padding.
    if (behavior.m)
    {
      behavior.q = insets.getSystemWindowInsetBottom();
      paddingBottom = behavior.q + bottom;
    }
    // Example: left-to-right, start 16 and left inset 24 give left padding 40.
    if (behavior.n)
      paddingLeft = insets.getSystemWindowInsetLeft() + (isRtl ? end : start);
    if (behavior.o)
      paddingRight = insets.getSystemWindowInsetRight() + (isRtl ? start : end);
    // Top padding is left as it is.
    view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
    if (holder.gestureInsets)
      behavior.k = insets.getMandatorySystemGestureInsets().bottom;
    // The follow-up call runs only when the bottom inset or the gesture inset may have changed.
    if (behavior.m || holder.gestureInsets)
      behavior.L();
    return insets;
  }

  /**
   * Maps each function code to a string name, a drawable name and an optional navigation
   * destination passed to setResId; a null item or an unlisted code is left unchanged.
   */
  public final void configureMenuItem() {
    Context context = (Context)secondary;
    MenuData data = (MenuData)primary;
    if (data != null)
    {
      switch (data.getFunCode()) {
        default:
          break;
        case SETTING:
          data.setResId(context, "setting", "ic_setting_circle_background", null);
          break;
        case MAIN_CAL:
          data.setResId(context, "calculator", "ic_calculate_background_orange", null);
          break;
        case LOGIC_CAL:
          data.setResId(context, "bit_operation", "ic_logical_circle_background", null);
          break;
        case HISTORY:
          data.setResId(context, "history", "ic_history_background", null);
          break;
        case DATE:
          data.setResId(context, "date", "ic_date_circle_background", null);
          break;
        case BMI:
          data.setResId(context, "weight_dialog_str", "icon_bmi_circle_background", null);
          break;
        case ACCOUNT:
          data.setResId(context, "tally", "ic_tally_circle_background", null);
          break;
        case LOCATION:
          data.setResId(context, "location", "ic_location_circle_background", null);
          break;
        case MORE_FUN:
          // For MORE_FUN, LOAN_CAL and TAX_CAL the resolved navigation id is also stored as
          // fragmentId, so launchMenuTarget adds it to the bundle.
          data.setResId(context, "string_menu_more", "ic_more_menu_circle_background", "moreFunListFragment");
          data.getBoundData().put("fragmentId", String.valueOf(data.getNavigateResId()));
          break;
        case FEEDBACK:
          data.setResId(context, "feedback", "ic_feedback_circle_background", null);
          break;
        case ABOUT:
          data.setResId(context, "about", "ic_about_circle_background", null);
          break;
        case HELP:
          data.setResId(context, "about_help", "ic_help_circle_background", null);
          break;
        case RELATIVE:
          data.setResId(context, "relative", "icon_relative_circle_background", null);
          break;
        case AREA:
          data.setResId(context, "area", "ic_area_circle_background", null);
          break;
        case LENGTH:
          data.setResId(context, "length", "ic_ruler_circle_background", null);
          break;
        case SPEED:
          data.setResId(context, "speed", "ic_speed_circle_background", null);
          break;
        case TEMP:
          data.setResId(context, "temperature", "ic_temp_circle_background", null);
          break;
        case MEMORY:
          data.setResId(context, "Memory", "ic_memory_circle_background", null);
          break;
        case POWER:
          data.setResId(context, "Power", "ic_power_circle_background", null);
          break;
        case VOLUME:
          data.setResId(context, "Volume", "ic_volume_circle_background", null);
          break;
        case MONEY:
          data.setResId(context, "Money", "ic_money_circle_background", null);
          break;
        case TIME:
          data.setResId(context, "convert_time", "ic_time_circle_background", null);
          break;
        case WEIGHT:
          data.setResId(context, "convert_weight", "ic_weight_circle_background", null);
          break;
        case HEAT:
          data.setResId(context, "convert_heat", "ic_heat_circle_background", null);
          break;
        case ANGEL:
          data.setResId(context, "convert_angle", "icon_angle_circle_background", null);
          break;
        case FRACTION_CAL:
          data.setResId(context, "fraction", "icon_fraction_circle_background", null);
          break;
        case RESISTANCE:
          data.setResId(context, "convert_resistance", "icon_resistance_circle_background", null);
          break;
        case PRESSURE:
          Object[] array1 = {};
          Timber.i("重新加载资源文件PRESSURE", array1);
          data.setResId(context, "convert_pressure", "ic_pressure_circle_background", null);
          break;
        case DENSITY:
          Object[] array2 = {};
          Timber.i("重新加载资源文件DENSITY", array2);
          data.setResId(context, "convert_density", "ic_density_circle_background", null);
          break;
        case RUN_SPEED_CAL:
          // A destination is given but no fragmentId is stored, so launch bundles carry it only if
          // bound data already has that key.
          data.setResId(context, "speed_cal", "icon_run_speed_circle_background", "speedCalFragment");
          break;
        case LOAN_CAL:
          data.setResId(context, "sting_housing_loans", "icon_loan_circle_background", "loanFragment");
          data.getBoundData().put("fragmentId", String.valueOf(data.getNavigateResId()));
          break;
        case TAX_CAL:
          data.setResId(context, "income_tax", "icon_tax_circle_background", "taxFragment");
          data.getBoundData().put("fragmentId", String.valueOf(data.getNavigateResId()));
          break;
      }
    }
  }

  /**
   * Only the exact text "[]" becomes empty; null and everything else are returned unchanged.
   */
  public static String clearEmptyBrackets(String value) {
    return "[]".equals(value) ? "" : value;
  }

  /**
   * Joins the non-empty parts in order, each followed by a space, sets the POI phrase, and stores
   * the text as description, in extras and as the address.
   */
  public final void buildAddressText(GeocodeResult result, String province, String city,
                                String district, String street, String number,
                                String poi, String adCode) {
    StringBuilder sb = new StringBuilder();
    if (!TextUtils.isEmpty(province)) {
      sb.append(province);
      sb.append(" ");
    }
    if (!TextUtils.isEmpty(city)) {
      // With languageType 3 the city is skipped only when it equals the province; otherwise it is
      // skipped only when the province contains "市" and equals the city. Example: province and
      // city both "A市" give only "A市 ".
      boolean sameMunicipality = (((LocaleConfig) secondary).languageType == 3)
              ? !city.equals(province)
              : (!province.contains("市") || !province.equals(city));
      if (sameMunicipality) {
        sb.append(city);
        sb.append(" ");
      }
    }
    if (!TextUtils.isEmpty(district)) {
      sb.append(district);
      sb.append(" ");
    }
    if (!TextUtils.isEmpty(street)) {
      sb.append(street);
      sb.append(" ");
    }
    if (!TextUtils.isEmpty(number)) {
      sb.append(number);
      sb.append(" ");
    }
    if (!TextUtils.isEmpty(poi)) {
      // languageType 3 or an empty adCode gives the "Near" form with no trailing space; otherwise
      // the local form is used and a space follows.
      boolean english = (((LocaleConfig) secondary).languageType == 3)
              || TextUtils.isEmpty(adCode);
      if (english) {
        sb.append("Near ").append(poi);
        result.poiDescription = "Near ".concat(poi);
      } else {
        sb.append("靠近").append(poi).append(" ");
        result.poiDescription = "在".concat(poi).concat("附近");
      }
    }

    Bundle bd = new Bundle();
    bd.putString("citycode", result.cityCode);
    bd.putString("desc", sb.toString());
    bd.putString("adcode", result.adCode);
    result.setExtras(bd);
    result.description = sb.toString();
    // Example: "P C D " becomes the address "PCD" when adCode is non-blank and languageType is not
    // 3; otherwise the spaced text is kept.
    if (result.adCode != null && result.adCode.trim().length() > 0
            && ((LocaleConfig) secondary).languageType != 3) {
      result.address = sb.toString().replace(" ", "");
    } else {
      result.address = sb.toString();
    }
  }
}
