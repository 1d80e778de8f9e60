// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api.query;

public interface IAccessQueryApi {
}
