/*
 * Declares an empty class with no fields, methods or state.
 */
package cn.veldevex.menusetting.driver.observer;

public class FaceStatisticsObserver {
}
