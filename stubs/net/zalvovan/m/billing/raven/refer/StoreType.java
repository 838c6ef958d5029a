// Stand-in for the publisher's billing SDK: the stores it can sell through.
package net.zalvovan.m.billing.raven.refer;

public enum StoreType {
	GooglePlay
}
