/*
 * Pairs a NewOrder with a Type of ADD or REMOVE, both set by the constructor.
 */
package cn.veldevex.app.driver.event;

import cn.veldevex.app.driver.greendao.NewOrder;

public class TaxiOrderEvent {
	public enum Type {
		ADD,
		REMOVE
	}

    public Type type;
    public NewOrder order;
    public TaxiOrderEvent(Type type,NewOrder order){
    	this.type = type;
    	this.order = order;
	}
}
