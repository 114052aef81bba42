/* Stand-in for the uni-app runtime's component data (the host, not served). */
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}
