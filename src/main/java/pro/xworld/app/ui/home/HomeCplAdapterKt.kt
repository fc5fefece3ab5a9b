package pro.xworld.app.ui.home
