/*
 * Turns an ordered list of station records into route points for display. Each list starts with
 * one point built from the first record's start fields, followed by one destination point per
 * record, and the last point is then retyped as the end. Both methods follow this shape and return
 * null for a null or empty list. They differ only in how the start point's receiver name and phone
 * are turned into strings.
 */
package cn.veldevex.app.driver.utills;

import cn.veldevex.app.driver.greendao.NewStation;
import cn.veldevex.app.driver.model.StationMode;

import java.util.ArrayList;
import java.util.List;

public class StationUtil {
    /**
     * Type 1 marks the start, 2 an intermediate stop and 3 the final stop; e.g. three stations
     * yield four points typed 1, 2, 2, 3, and one station yields 1, 3.
     */
    public static List<StationMode> convertToPointFromStation(List<NewStation> stations) {
        if(stations != null && stations.size() != 0) {
            List<StationMode> points = new ArrayList<>();
            StationMode point = new StationMode();
            point.setType(1);
            point.setName(stations.get(0).getStartAddress());
            // The start point is always marked arrived, while destinations follow each record's
            // status.
            point.setIsArrived(true);
            point.setLatitude(String.valueOf(stations.get(0).getStartLatitude()));
            point.setLongitude(String.valueOf(stations.get(0).getStartLongtitude()));
            point.setReceiverName(stations.get(0).getRecvName());
            point.setReceiverPhone(stations.get(0).getRecvPhone());
            points.add(point);

            for(int i = 0; i < stations.size(); ++i) {
                StationMode stationPoint = new StationMode();
                stationPoint.setType(2);
                stationPoint.setName(stations.get(i).getDestAddress());
                // A status of 1 means arrived; a null status throws NullPointerException here.
                stationPoint.setIsArrived(stations.get(i).getStatus().intValue() == 1);
                stationPoint.setLatitude(String.valueOf(stations.get(i).getDestLatitude()));
                stationPoint.setLongitude(String.valueOf(stations.get(i).getDestLongtitude()));
                stationPoint.setReceiverName(stations.get(i).getRecvName());
                stationPoint.setReceiverPhone(stations.get(i).getRecvPhone());
                points.add(stationPoint);
            }

            // Retyping the last element after the loop leaves exactly one end point, even when
            // there is only one station.
            points.get(points.size() - 1).setType(3);
            return points;
        } else {
            return null;
        }
    }

    /**
     * Produces the same points as convertToPointFromStation, except that the start point's
     * receiver name and phone are concatenated with an empty string. A null there becomes the text
     * "null" instead of staying null. Destination receivers are copied unchanged.
     */
    public static List<StationMode> newConvertToPointFromStation(List<NewStation> stations) {
        if(stations != null && stations.size() != 0) {
            List<StationMode> points = new ArrayList<>();
            StationMode point = new StationMode();
            point.setType(1);
            point.setName(stations.get(0).getStartAddress());
            point.setIsArrived(true);
            point.setLatitude(stations.get(0).getStartLatitude() + "");
            point.setLongitude(stations.get(0).getStartLongtitude() + "");
            point.setReceiverName(stations.get(0).getRecvName() + "");
            point.setReceiverPhone(stations.get(0).getRecvPhone() + "");
            points.add(point);

            for(int i = 0; i < stations.size(); ++i) {
                StationMode stationPoint = new StationMode();
                stationPoint.setType(2);
                stationPoint.setName(stations.get(i).getDestAddress());
                stationPoint.setIsArrived(stations.get(i).getStatus().intValue() == 1);
                stationPoint.setLatitude(stations.get(i).getDestLatitude() + "");
                stationPoint.setLongitude(stations.get(i).getDestLongtitude() + "");
                stationPoint.setReceiverName(stations.get(i).getRecvName());
                stationPoint.setReceiverPhone(stations.get(i).getRecvPhone());
                points.add(stationPoint);
            }

            points.get(points.size() - 1).setType(3);
            return points;
        } else {
            return null;
        }
    }
}
