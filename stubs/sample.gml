Creator "Program sample graph"
graph
[
	directed 1
	node [ id 0 label "Start" x 160.0 y 40.0 width 80.0 height 30.0 fill "#ff99ccff" ]
	node [ id 1 label "Read" x 60.0 y 120.0 width 60.0 height 30.0 fill "#ffffcc00" ]
	node [ id 2 label "Check" x 260.0 y 120.0 width 60.0 height 30.0 fill "#ffffcc00" ]
	node [ id 3 label "Layout" x 60.0 y 210.0 width 70.0 height 30.0 fill "#ff99ff99" ]
	node [ id 4 label "Route" x 260.0 y 210.0 width 70.0 height 30.0 fill "#ff99ff99" ]
	node [ id 5 label "Export" x 160.0 y 290.0 width 80.0 height 30.0 fill "#ffff9999" ]
	node [ id 6 label "Done" x 160.0 y 370.0 width 60.0 height 40.0 fill "#ffcccccc" ]
	edge [ source 0 target 1 label "load" ]
	edge [ source 0 target 2 ]
	edge [ source 1 target 3 ]
	edge [ source 2 target 4 ]
	edge [ source 3 target 5 ]
	edge [ source 4 target 5 ]
	edge [ source 2 target 6 label "skip" bends "340.0 120.0 340.0 370.0" ]
	edge [ source 5 target 6 ]
]
