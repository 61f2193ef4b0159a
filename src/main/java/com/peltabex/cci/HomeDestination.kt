/*
 * Serves the home screen as navigation destination content, and its two click handlers set a
 * shared selected-item index before navigating to another route.
 */
package com.peltabex.cci

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peltabex.cci.ui.screens.HomeScreen

/**
 * Implementing the composable function type lets an instance be passed directly wherever
 * destination content of that shape is expected.
 */
class HomeDestination(
    private val navController: NavHostController,
    private val selectedItem: MutableIntState,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        HomeScreen(
            onCheckVersionClick = remember(navController) {
                {
                    // The index is written before navigating, so the shared selection state and
                    // the route change together; this handler uses 2 for "guideline".
                    selectedItem.intValue = 2
                    navController.navigate("guideline")
                }
            },
            onOpenDirectorClick = remember(navController) {
                {
                    // Same pattern as the guideline handler, using index 3 for the "director"
                    // route.
                    selectedItem.intValue = 3
                    navController.navigate("director")
                }
            }
        )
    }
}
