// Stand-in for the data center (not the real service).
package com.brasanor.yundt.cube.center.data.api.query;

public interface IAreaGroupQueryApi {
}
