// Stand-in for the publisher's banner SDK: create's answer.
package net.zalvovan.m.banner;

import net.zalvovan.m.common.Result;

public interface BannerCreateListener {
	void onCreate(Result result);
}
