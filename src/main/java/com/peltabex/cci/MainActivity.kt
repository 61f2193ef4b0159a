/*
 * Sets up the app's single activity. It first points RetrofitClient at the server URL stored by
 * SettingsManager, then hosts a Compose Scaffold whose bottom NavigationBar switches a NavHost
 * among four routes. The highlighted bar item comes from one remembered int state. That state is
 * shared by the bar's clicks and by HomeDestination, so the highlight can follow navigation
 * started from either place. The base URL is set before setContent, so it is already in place when
 * the first screen makes its first request.
 */
package com.peltabex.cci

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.peltabex.cci.data.network.RetrofitClient
import com.peltabex.cci.data.settings.SettingsManager
import com.peltabex.cci.ui.screens.DirectorScreen
import com.peltabex.cci.ui.screens.GuidelineScreen
import com.peltabex.cci.ui.screens.VtexScreen

/**
 * Bottom bar over four routes; the bar's index follows selectedItem, which HomeDestination also
 * sets for its shortcuts.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every API call goes to the saved server URL.
        RetrofitClient.baseUrl = SettingsManager(this).getServerUrl()
        // Each Triple is route, string-resource label and icon. The list position is the index
        // stored in selectedItem, so "home" is 0 and "director" is 3. Any code that writes
        // selectedItem by number depends on this order.
        val items = listOf(
            Triple("home", R.string.nav_home, Icons.Filled.Home),
            Triple("vtex", R.string.nav_vtex, Icons.Filled.ShoppingCart),
            Triple("guideline", R.string.nav_guideline, Icons.Filled.Info),
            Triple("director", R.string.nav_director, Icons.Filled.PlayArrow)
        )
        setContent {
            MaterialTheme {
                val navController = rememberNavController()
                // Starts at 0 so the highlighted item matches startDestination "home". It uses
                // plain remember, so it lives as long as this composition.
                val selectedItem = remember { mutableIntStateOf(0) }
                // Keyed on navController, so the same HomeDestination survives recompositions. It
                // holds the very selectedItem state the bar reads, which lets a home shortcut move
                // the highlight.
                val destination = remember(navController) { HomeDestination(navController, selectedItem) }
                Scaffold(
                    bottomBar = {
                        NavigationBar {
                            // An item is drawn as selected only by comparing its index with
                            // selectedItem. A click sets the index before navigating.
                            items.forEachIndexed { index, (route, label, icon) ->
                                NavigationBarItem(
                                    selected = selectedItem.intValue == index,
                                    onClick  = {
                                        selectedItem.intValue = index
                                        navController.navigate(route)
                                    },
                                    icon     = { Icon(icon, contentDescription = null) },
                                    label    = { Text(stringResource(label)) }
                                )
                            }
                        }
                    }
                ) { padding ->
                    NavHost(navController, startDestination = "home", modifier = Modifier.padding(padding)) {
                        // Called from the route's own lambda: as content itself, its invoke is not found.
                        composable("home") { destination(this, it) }
                        // These three routes take no arguments, and each screen loads its own data
                        // when it is shown.
                        composable("vtex") { VtexScreen() }
                        composable("guideline") { GuidelineScreen() }
                        composable("director") { DirectorScreen() }
                    }
                }
            }
        }
    }
}
