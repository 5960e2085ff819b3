/*
 * Read-only level info with no setters: energyGrade is the level and levelName and levelPic its
 * label and badge. The two vehicle fields stay null when the response leaves them out.
 */
package com.gartatix.ml.bean;

/**
 * A user's energy (wealth) level with its badge and vehicle.
 */
public class EnergyLevelBean {

    private int energyGrade;
    private String levelName;
    private String levelPic;
    private String vehicleName;
    private String vehicleVideo;

    public int getEnergyGrade() {
        return energyGrade;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLevelPic() {
        return levelPic;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getVehicleVideo() {
        return vehicleVideo;
    }
}
