/*
 * Holds one record of initial project data: an id, a project name, a useful surface and four
 * integer codes, each read and written through a plain getter and setter. The full constructor
 * stores every argument as given, without checks, while the no-argument constructor fills in
 * defaults instead.
 */
package com.fendenia.ursaair.bean;

/**
 * <h1>Initial</h1>
 * <p>
 * <b>Initial</b> Class that serves as the bean for the SAC type tables, used for table in the database.
 */
public class Initial {

    /**
     * Attributes
     */
    private int id;
    private String project;
    /**
     * The only fractional field; every other numeric attribute is an int.
     */
    private double useful_surface;
    private int climatic_zone;
    private int electric_power;
    private int activity_type;
    private int ocupation_density;

    /**
     * Constructors
     */
    //Initialize
    public Initial(int id, String project, double useful_surface, int climatic_zone, int electric_power, int activity_type, int ocupation_density) {
        this.id = id;
        this.project = project;
        this.useful_surface = useful_surface;
        this.climatic_zone = climatic_zone;
        this.electric_power = electric_power;
        this.activity_type = activity_type;
        this.ocupation_density = ocupation_density;
    }
    //For default
    public Initial(){
        // Defaults differ by field: id, climatic_zone and activity_type start at -1, while
        // electric_power and ocupation_density start at 0. A check for an unset value must
        // therefore use the matching default for each field.
        this.id = -1;
        this.project = "";
        this.useful_surface = 0.0;
        this.climatic_zone = -1;
        this.electric_power = 0;
        this.activity_type = -1;
        this.ocupation_density = 0;
    }

    /**
     * Setters and Getters
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        // Stores the reference as given, so null is accepted and replaces the empty-string
        // default.
        this.project = project;
    }

    public double getUseful_surface() {
        return useful_surface;
    }

    public void setUseful_surface(double useful_surface) {
        this.useful_surface = useful_surface;
    }

    public int getClimatic_zone() {
        return climatic_zone;
    }

    public void setClimatic_zone(int climatic_zone) {
        this.climatic_zone = climatic_zone;
    }

    public int getElectric_power() {
        return electric_power;
    }

    public void setElectric_power(int electric_power) {
        this.electric_power = electric_power;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public int getOcupation_density() {
        return ocupation_density;
    }

    public void setOcupation_density(int ocupation_density) {
        this.ocupation_density = ocupation_density;
    }
}
