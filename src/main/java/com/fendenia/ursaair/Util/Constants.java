/*
 * Holds shared keys and codes: the preferences file name, asset base names and the child tag names
 * read from them, tab tags, and string keys and integer codes named for calculus rules and
 * editors. XMLHandler splits each asset into records under XML_ELEMENT_ROOT. FileLoaderHelper
 * builds file names from the FILE_NAME_ values plus ASSETS_DEFAULT_EXT and reads map entries by
 * the XML_FIELD_ keys.
 */
package com.fendenia.ursaair.Util;

public class Constants {


    // Constants for shared preferences
    public static final String SHARED_PREFERENCES_NAME = "URSAPrefs";

    public static final String SHARED_PREFERENCES_BOOL_NEWSLETTER = "newsletter";

    // Constants for default assets file
    public static final String ASSETS_DEFAULT_EXT = ".xml";

    /**
     * Each start tag with this name opens a new record map in XMLHandler.parseXML, and its end tag
     * adds that map to the result; child tags seen before the first such tag are dropped.
     */
    public static final String XML_ELEMENT_ROOT = "element";

    // Constants for available assets files
    public static final String FILE_NAME_PROVINCES = "provincias";
    /**
     * These are base names only: getFileName adds an optional language suffix and
     * ASSETS_DEFAULT_EXT, so FILE_NAME_COLOR with a Spanish locale and translation on becomes
     * color_es.xml.
     */
    public static final String FILE_NAME_ACTIVITY_TYPE = "tipo_actividad";
    public static final String FILE_NAME_ELECTRIC_POWER = "potencia_electrica";
    public static final String FILE_NAME_PEOPLE_OCUPATION_M2 = "ocupacion_personas_m2";
    public static final String FILE_NAME_OPENING_TYPE = "tipo_apertura";
    public static final String FILE_NAME_OPENING_PROTECTION = "tipo_proteccion";
    public static final String FILE_NAME_ISOLATION = "aislamiento";
    public static final String FILE_NAME_COVER_ISOLATION = "aislamiento_cubierta";
    public static final String FILE_NAME_COLOR = "color";
    public static final String FILE_NAME_ORIENTATION = "orientacion";

    // Fixed values
    public static final String URSA_EMAIL_ADDRESS = "webmaster@company.example";
    public static final String URSA_NEWSLETTER_SUBJECT = "Boletín - URSA";

    // Province xml asset files fields
    public static final String PROVINCE_XML_FIELD_PROVINCE = "provincia";
    /**
     * These are child tag names inside each record and also the map keys XMLHandler stores their
     * text under, so they must match the asset's tags exactly, case included.
     */
    public static final String PROVINCE_XML_FIELD_ZONE = "zona";

    // Default electric power xml asset file fields
    public static final String ELECTRIC_POWER_XML_FIELD_VALUE = "valor";

    // Default people ocupation m² xml asset file fields
    public static final String PEOPLE_OCUPATION_M2_XML_FIELD_VALUE = "valor";

    // Default activity type xml asset file fields
    public static final String ACTIVITY_TYPE_XML_FIELD_KEY = "clave";
    /**
     * Several groups share the strings clave and valor; this works because each asset is parsed
     * into its own list of maps.
     */
    public static final String ACTIVITY_TYPE_XML_FIELD_VALUE = "valor";

    // Default opening type xml asset file fields
    public static final String OPENING_TYPE_XML_FIELD_KEY = "clave";
    public static final String OPENING_TYPE_XML_FIELD_VALUE = "valor";

    // Default opening protection xml asset file fields
    public static final String OPENING_PROTECTION_XML_FIELD_KEY = "clave";
    public static final String OPENING_PROTECTION_XML_FIELD_VALUE = "valor";

    // Default isolation xml asset file fields
    public static final String ISOLATION_XML_FIELD_KEY = "clave";
    public static final String ISOLATION_XML_FIELD_VALUE = "valor";

    // Default color xml asset file fields
    public static final String COLOR_XML_FIELD_KEY = "clave";
    public static final String COLOR_XML_FIELD_VALUE = "valor";

    // Default orientation xml asset file fields
    public static final String ORIENTATION_XML_FIELD_KEY = "clave";
    public static final String ORIENTATION_XML_FIELD_VALUE = "valor";


    public static final String TAB_1_TAG = "regla1";
    public static final String TAB_2_TAG = "regla2";
    public static final String TAB_3_TAG = "regla3";

    public static final int NO_ID_SELECTED = -1;

    public static final String CALCULUS_RULE_HEIGHT_WIDTH_PARAM_LOAD_LOOSE = "load_loose";
    public static final String CALCULUS_RULE_HEIGHT_WIDTH_PARAM_FLOW = "flow";
    public static final String CALCULUS_RULE_HEIGHT_WIDTH_PARAM_SPEED = "speed";
    public static final String CALCULUS_RULE_HEIGHT_WIDTH_PARAM_SECTION_HEIGHT = "section_height";

    public static final String CALCULUS_RULE_HEIGHT_WIDTH_PARAM_SECTION_WIDTH = "section_width";

    /**
     * These keys equal the height-width ones string for string, so in any shared key-value store
     * both sets address the same entries.
     */
    public static final String CALCULUS_RULE_FLOW_LOOSE_LOAD_LOOSE = "load_loose";
    public static final String CALCULUS_RULE_FLOW_LOOSE_FLOW = "flow";
    public static final String CALCULUS_RULE_FLOW_LOOSE_SECTION_HEIGHT = "section_height";
    public static final String CALCULUS_RULE_FLOW_LOOSE_SECTION_WIDTH = "section_width";

    public final static String OPENING_EDITOR_PARAM_OPENING_ID = "opening_id";
    public static final String OPENING_EDITOR_PARAM_FATHER_ID = "father_id";
    public static final String OPENING_EDITOR_PARAM_FATHER_KIND = "father_kind";

    public static final String COVER_EDITOR_PARAM_ID = "id";
    /**
     * The three father codes are distinct (sunny closure 0, cover 1, shady closure 2), so a kind
     * value compared against them matches exactly one.
     */
    public static final int OPENING_FATHER_COVER = 1;

    /**
     * The cover, closure and shady closure editor keys are all the same string id, so they cannot
     * be told apart by key alone.
     */
    public static final String CLOSURE_EDITOR_PARAM_ID = "id";
    public static final int OPENING_FATHER_SUNNY_CLOSURE = 0;

    public static final String SHADY_CLOSURE_EDITOR_PARAM_ID = "id";
    public static final int OPENING_FATHER_SHADY_CLOSURE = 2;
}
