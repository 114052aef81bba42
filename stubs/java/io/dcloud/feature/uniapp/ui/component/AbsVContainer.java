/* Stand-in for the uni-app runtime's container component (the host, not served). */
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
