/*
 * Turns the XML record lists produced by XMLHandler into typed bean lists, and builds the asset
 * file names to read, picking a language suffix from the locale held by the application object.
 * Each parseTo method walks its list in order and copies the named entries of each map into one
 * new bean, so the output has the input's size and order. The two AtIndex lookups chain the steps:
 * build the translated file name, parse the asset, convert it, then index into the result. They
 * re-read the asset on every call.
 */
package com.fendenia.ursaair.Util;

import android.app.Activity;
import android.content.Context;

import com.fendenia.ursaair.URSAAir;
import com.fendenia.ursaair.bean.ActivityType;
import com.fendenia.ursaair.bean.Color;
import com.fendenia.ursaair.bean.ElectricPower;
import com.fendenia.ursaair.bean.Isolation;
import com.fendenia.ursaair.bean.OpeningProtection;
import com.fendenia.ursaair.bean.OpeningType;
import com.fendenia.ursaair.bean.Orientation;
import com.fendenia.ursaair.bean.PersonOcupation;
import com.fendenia.ursaair.bean.Province;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import static com.fendenia.ursaair.Util.Constants.*;

public class FileLoaderHelper {

    /**
     * ctx must be an Activity whose application is URSAAir, or the URSAAir application itself; any
     * other Context fails the cast with ClassCastException.
     */
    public static String getFileName(Context ctx, String fileName, boolean translated){
        StringBuilder stringBuilder = new StringBuilder();
        Locale locale;
        if (ctx instanceof Activity) {
            // The locale is the one captured in URSAAir.onCreate, and it is not updated
            // afterwards, so a locale change while running is not seen here.
            locale = ((URSAAir) ((Activity) ctx).getApplication()).getCurrentLocale();
        } else {
            locale = ((URSAAir) ctx).getCurrentLocale();
        }
        String languageSuffix;
        // Only es, fr, en and pl get their own suffix; any other language falls back to _es, so a
        // German locale reads color_es.xml.
        if (locale.getLanguage().equals("es")){
            languageSuffix = "_es";
        } else if (locale.getLanguage().equals("fr")){
            languageSuffix = "_fr";
        } else if (locale.getLanguage().equals("en")){
            languageSuffix = "_en";
        } else if (locale.getLanguage().equals("pl")){
            languageSuffix = "_pl";
        } else { // Default locale
            languageSuffix = "_es";
        }

        // With translated false the suffix is left out, so FILE_NAME_COLOR gives color.xml; with
        // French and translated true it gives color_fr.xml.
        if (translated){
            stringBuilder.append(fileName).append(languageSuffix).append(ASSETS_DEFAULT_EXT);
        } else {
            stringBuilder.append(fileName).append(ASSETS_DEFAULT_EXT);
        }

        return stringBuilder.toString();
    }

    public static ArrayList<Province> parseToProvinces(ArrayList<Map<String, String>> sourceList) {
        ArrayList<Province> retList = new ArrayList<>();


        int i = 0;
        while (i < sourceList.size()) {
            Map<String, String> currentElement = sourceList.get(i);
            Province element = new Province();

            // A tag missing from a record makes Map.get return null, which is passed straight to
            // the setter; an empty source list gives an empty result.
            element.setName(currentElement.get(PROVINCE_XML_FIELD_PROVINCE));
            element.setZone(currentElement.get(PROVINCE_XML_FIELD_ZONE));

            retList.add(element);
            i++;
        }

        return retList;
    }

    /**
     * Returns the zone string of the province at index in the translated provinces asset. index
     * must lie from 0 to size minus one; if the asset fails to parse, the list is empty and any
     * index throws IndexOutOfBoundsException.
     */
    public static String getClimaticZoneAtIndex(Context context, int index){
        XMLHandler reader = new XMLHandler(context);
        ArrayList<Map<String, String>> xmlProvinces = reader.parseXML(getFileName(context, FILE_NAME_PROVINCES, true));
        ArrayList<Province> provinces = parseToProvinces(xmlProvinces);
        return provinces.get(index).getZone();
    }

    /**
     * ElectricPower here, and PersonOcupation below, carry only the valor entry, while the
     * key-value types copy both clave and valor.
     */
    public static ArrayList<ElectricPower> parseToElectricPower(ArrayList<Map<String, String>> sourceList) {
        ArrayList<ElectricPower> retList = new ArrayList<>();


        int i = 0;
        while (i < sourceList.size()) {
            Map<String, String> currentElement = sourceList.get(i);
            ElectricPower element = new ElectricPower();

            element.setValue(currentElement.get(ELECTRIC_POWER_XML_FIELD_VALUE));

            retList.add(element);
            i++;
        }

        return retList;
    }

    public static ArrayList<ActivityType> parseToActivityType(ArrayList<Map<String, String>> sourceList) {
        ArrayList<ActivityType> retList = new ArrayList<>();


        int i = 0;
        while (i < sourceList.size()) {
            Map<String, String> currentElement = sourceList.get(i);
            ActivityType element = new ActivityType();

            element.setKey(currentElement.get(ACTIVITY_TYPE_XML_FIELD_KEY));
            element.setValue(currentElement.get(ACTIVITY_TYPE_XML_FIELD_VALUE));

            retList.add(element);
            i++;
        }

        return retList;
    }


    public static ArrayList<PersonOcupation> parseToPersonOcupation(ArrayList<Map<String, String>> sourceList) {
        ArrayList<PersonOcupation> retList = new ArrayList<>();


        int i = 0;
        while (i < sourceList.size()) {
            Map<String, String> currentElement = sourceList.get(i);
            PersonOcupation element = new PersonOcupation();

            element.setValue(currentElement.get(PEOPLE_OCUPATION_M2_XML_FIELD_VALUE));

            retList.add(element);
            i++;
        }

        return retList;
    }


    public static ArrayList<Isolation> parseToIsolation(ArrayList<Map<String, String>> sourceList) {
        ArrayList<Isolation> retList = new ArrayList<>();

        int i = 0;
        while (i < sourceList.size()) {
            Map<String, String> currentElement = sourceList.get(i);
            Isolation element = new Isolation();

            element.setKey(currentElement.get(ISOLATION_XML_FIELD_KEY));
            element.setValue(currentElement.get(ISOLATION_XML_FIELD_VALUE));

            retList.add(element);
            i++;
        }

        return retList;
    }


    public static ArrayList<Color> parseToColor(ArrayList<Map<String, String>> sourceList) {
        ArrayList<Color> retList = new ArrayList<>();


        int i = 0;
        while (i < sourceList.size()) {
            Map<String, String> currentElement = sourceList.get(i);
            Color element = new Color();

            element.setKey(currentElement.get(COLOR_XML_FIELD_KEY));
            element.setValue(currentElement.get(COLOR_XML_FIELD_VALUE));

            retList.add(element);
            i++;
        }

        return retList;
    }


    public static ArrayList<Orientation> parseToOrientation(ArrayList<Map<String, String>> sourceList) {
        ArrayList<Orientation> retList = new ArrayList<>();


        int i = 0;
        while (i < sourceList.size()) {
            Map<String, String> currentElement = sourceList.get(i);
            Orientation element = new Orientation();

            element.setKey(currentElement.get(ORIENTATION_XML_FIELD_KEY));
            element.setValue(currentElement.get(ORIENTATION_XML_FIELD_VALUE));

            retList.add(element);
            i++;
        }

        return retList;
    }

    /**
     * Follows the same chain as getClimaticZoneAtIndex, with the same index bounds, but returns
     * the clave of the orientation at index rather than its valor.
     */
    public static String getOrientationKeyAtIndex(Context context, int index){
        XMLHandler reader = new XMLHandler(context);
        ArrayList<Map<String, String>> xmlOrientations = reader.parseXML(getFileName(context, FILE_NAME_ORIENTATION, true));
        ArrayList<Orientation> orientations = parseToOrientation(xmlOrientations);
        return orientations.get(index).getKey();
    }

    /**
     * Output position i comes from input map i, so an index chosen from a list built from the same
     * asset maps back to the same record.
     */
    public static ArrayList<OpeningType> parseToOpeningType(ArrayList<Map<String, String>> sourceList) {
        ArrayList<OpeningType> retList = new ArrayList<>();

        int i = 0;
        while (i < sourceList.size()) {
            Map<String, String> currentElement = sourceList.get(i);
            OpeningType element = new OpeningType();

            element.setKey(currentElement.get(OPENING_TYPE_XML_FIELD_KEY));
            element.setValue(currentElement.get(OPENING_TYPE_XML_FIELD_VALUE));

            retList.add(element);
            i++;
        }

        return retList;
    }

    public static ArrayList<OpeningProtection> parseToOpeningProtection(ArrayList<Map<String, String>> sourceList) {
        ArrayList<OpeningProtection> retList = new ArrayList<>();

        int i = 0;
        while (i < sourceList.size()) {
            Map<String, String> currentElement = sourceList.get(i);
            OpeningProtection element = new OpeningProtection();

            element.setKey(currentElement.get(OPENING_PROTECTION_XML_FIELD_KEY));
            element.setValue(currentElement.get(OPENING_PROTECTION_XML_FIELD_VALUE));

            retList.add(element);
            i++;
        }

        return retList;
    }
}
